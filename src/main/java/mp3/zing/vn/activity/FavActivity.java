/*
 * Shows the user's favorites in a pager from FavPagerAdapter under a titled action bar, with a
 * playbar added on a fresh start and a screen view sent on each onStart.
 */
package mp3.zing.vn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;

import unnamed.FavPagerAdapter;
import unnamed.PagerActivity;
import unnamed.PlaybarFragment;
import unnamed.TitledPagerAdapter;

public class FavActivity extends PagerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment playbarFragment = new PlaybarFragment();
        ft.add(R.id.pb, playbarFragment);
        if (savedInstanceState == null)
            ft.commit();
        // The screen opens on the second page, and the change is skipped when the pager is already
        // there.
        if (viewPager.getCurrentItem() != 1)
            viewPager.setCurrentItem(1);
        // Keeps up to two pages on each side of the current one alive instead of rebuilding them
        // on swipe.
        viewPager.setOffscreenPageLimit(2);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.mm_favs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getTracker().sendView("/my favorites");
    }

    @Override
    protected final TitledPagerAdapter getPagerAdapter() {
        if (adapter == null)
            adapter = new FavPagerAdapter(getSupportFragmentManager());
        return adapter;
    }
}
