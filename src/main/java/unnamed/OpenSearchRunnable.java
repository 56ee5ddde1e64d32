package unnamed;

/**
 * Focuses the search box and drops down the keyword history. It is posted 100 ms after the
 * search item is tapped, once the action view has expanded.
 */
final class OpenSearchRunnable
    implements Runnable
{

    final BaseSearchActivity activity;

    OpenSearchRunnable(BaseSearchActivity basesearchactivity)
    {
        activity = basesearchactivity;
    }

    @Override
    public final void run()
    {
        activity.searchBar.requestFocus();
        BaseSearchActivity.showSuggestionHistory(activity);
    }
}
