/*
 * Posted by SearchTextWatcher 10 ms after history is restored; when it runs, it opens the search
 * bar's drop-down through the watcher's activity.
 */
package unnamed;

final class SearchDropDownRunnable
    implements Runnable
{

    final SearchTextWatcher watcher;

    SearchDropDownRunnable(SearchTextWatcher searchtextwatcher)
    {
        watcher = searchtextwatcher;
    }

    @Override
    public final void run()
    {
        watcher.searchActivity.searchBar.showDropDown();
    }
}
