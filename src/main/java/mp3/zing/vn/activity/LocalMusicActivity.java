/*
 * Shows on-device music in a four-tab pager from LocalMusicPagerAdapter. The "ei" extra picks the
 * starting tab and sends its screen view, and a LocalMusicPageListener watches later page changes.
 * refreshTab reloads or flags a tab's fragment, and onActivityResult uses it for the tab index
 * returned in a result's "ei" extra.
 */
package mp3.zing.vn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;

import unnamed.PagerActivity;
import unnamed.LocalMusicPageListener;
import unnamed.LocalMusicPagerAdapter;
import unnamed.LocalSongFragment;
import unnamed.LocalAlbumFragment;
import unnamed.LocalPlaylistFragment;
import unnamed.PlaybarFragment;
import unnamed.TitledPagerAdapter;

public class LocalMusicActivity extends PagerActivity {
    private TitledPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.mm_offline);

        // Without "ei", the pager keeps its default page and no screen view is sent here.
        if (getIntent().hasExtra("ei")) {
            int tabIndex = getIntent().getIntExtra("ei", 0);
            if (tabIndex != viewPager.getCurrentItem())
                viewPager.setCurrentItem(tabIndex);
            sendScreenView(tabIndex);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment playbarFragment = new PlaybarFragment();
        ft.add(R.id.pb, playbarFragment);
        if (savedInstanceState == null)
            ft.commit();
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new LocalMusicPageListener(this));
    }

    /**
     * Public entry to the same position-to-screen mapping for code outside this class.
     */
    public static void trackScreen(int position) {
        sendScreenView(position);
    }

    /**
     * Positions 0 to 3 map to playlist, song, album and artist screens; any other position sends
     * nothing.
     */
    private static void sendScreenView(int position) {
        switch (position) {
            case 0:
                EasyTracker.getTracker().sendView("/offline playlist");
                break;
            case 1:
                EasyTracker.getTracker().sendView("/offline song");
                break;
            case 2:
                EasyTracker.getTracker().sendView("/offline album");
                break;
            case 3:
                EasyTracker.getTracker().sendView("/offline artist");
                break;
        }
    }

    @Override
    protected final TitledPagerAdapter getPagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = new LocalMusicPagerAdapter(getSupportFragmentManager());
        }
        return pagerAdapter;
    }

    /**
     * Tab 0 is only marked for a later refresh, while tabs 2 and 3 load at once if visible; tab 1
     * and other indexes do nothing. Each step runs only when the page exists and has the expected
     * fragment type.
     */
    public final void refreshTab(int index) {
        switch (index) {
            case 0:
                final Fragment songsFragment = getPageFragment(index);
                if (songsFragment != null && songsFragment instanceof LocalPlaylistFragment)
                    ((LocalPlaylistFragment) songsFragment).markRefreshPending();
                break;
            case 2:
                final Fragment artistsFragment = getPageFragment(index);
                if (artistsFragment != null && artistsFragment instanceof LocalSongFragment)
                    ((LocalSongFragment) artistsFragment).loadIfVisible();
                break;
            case 3:
                final Fragment videosFragment = getPageFragment(index);
                if (videosFragment != null && videosFragment instanceof LocalAlbumFragment)
                    ((LocalAlbumFragment) videosFragment).loadIfVisible();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without "ei" fall back to -1 and refresh nothing; a result
        // carrying ei=2 reloads tab 2 if it is visible.
        if (resultCode == Activity.RESULT_OK) {
            int updateTabIndex = -1;
            if (data == null)
                updateTabIndex = -1;
            else
                updateTabIndex = data.getIntExtra("ei", -1);
            if (updateTabIndex != -1)
                refreshTab(updateTabIndex);
        }
    }
}
