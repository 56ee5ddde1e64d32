package unnamed;

import com.actionbarsherlock.view.MenuItem;

/**
 * Lets the search item expand and collapse; on collapse the box is emptied and loses focus, which
 * hides the keyboard.
 */
final class SearchActionExpandListener
    implements MenuItem.OnActionExpandListener
{

    final BaseSearchActivity activity;

    SearchActionExpandListener(BaseSearchActivity basesearchactivity)
    {
        activity = basesearchactivity;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuitem)
    {
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuitem)
    {
        activity.searchBar.setText("");
        activity.searchBar.clearFocus();
        return true;
    }
}
