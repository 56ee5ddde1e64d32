/*
 * Posted with a delay by SearchClickListener; when it runs, it opens the search bar's drop-down
 * through the listener's activity.
 */
package unnamed;

final class SearchDropDownDelayRunnable
    implements Runnable
{

    final SearchClickListener listener;

    SearchDropDownDelayRunnable(SearchClickListener searchclicklistener)
    {
        listener = searchclicklistener;
    }

    @Override
    public final void run()
    {
        listener.activity.searchBar.showDropDown();
    }
}
