/*
 * Shows album or topic details on a PagerActivity whose pages come from AlbumDetailPagerAdapter
 * for the Track in the "album" extra. album is assigned before super.onCreate, so it is already
 * set whenever getPagerAdapter runs. The share item is hidden while the album has no link, and
 * menuCallback is then handed to the current detail fragment. updateShareVisibility can reveal the
 * item later, and setAlbum lets code holding the activity replace the album.
 */
package mp3.zing.vn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;

import unnamed.Track;
import unnamed.AlbumDetailFragment;
import unnamed.AlbumDetailPagerAdapter;
import unnamed.AlbumInfoListener;
import unnamed.AlbumPageChangeListener;
import unnamed.AlbumSongListener;
import unnamed.AppUtils;
import unnamed.PagerActivity;
import unnamed.PlaybarFragment;
import unnamed.TitledPagerAdapter;

/**
 * Album detail pager. It needs a Track in the "album" extra and finishes at once without it.
 */
public class AlbumActivity extends PagerActivity {
    private Track album;
    private boolean isTopic;
    /**
     * Given to the detail fragment only when onCreateOptionsMenu hides the share item.
     */
    private AlbumInfoListener menuCallback = new AlbumSongListener(this);
    private MenuItem shareItem;

    public static ViewPager getViewPager(AlbumActivity activity) {
        return activity.viewPager;
    }

    public static void setAlbum(AlbumActivity activity, Track album) {
        activity.album = album;
    }

    @Override
    protected final int getMenuResId() {
        return R.menu.album;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without the extra, the superclass is still created before finish, so the activity ends
        // without building any album content.
        if (getIntent().hasExtra("album")) {
            album = (Track) getIntent().getSerializableExtra("album");
            super.onCreate(savedInstanceState);
            viewPager.setOnPageChangeListener(new AlbumPageChangeListener(this));
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(album.getTitle());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment playbarFragment = new PlaybarFragment();
            ft.add(R.id.pb, playbarFragment);
            if (savedInstanceState == null)
                ft.commit();
            // The "topic" extra only changes the analytics category. String.valueOf turns a null
            // title into "null", so a title Hits by artist X gives the label "Hits - X".
            isTopic = getIntent().getBooleanExtra("topic", false);
            EasyTracker.getTracker().sendEvent(isTopic ? "topic" : "album", "view detail",
                    new StringBuilder(String.valueOf(album.getTitle())).append(" - ").append(album.getArtist()).toString(), -1L);
        } else {
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getTracker().sendView("/album detail");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        shareItem = menu.findItem(R.id.menu_share);
        // A null or empty link hides sharing; the callback is set only if the current page is an
        // AlbumDetailFragment.
        if (album == null || album.getLink() == null || album.getLink().equals("")) {
            shareItem.setVisible(false);
            Fragment detailFragment = getCurrentFragment();
            if (detailFragment != null && detailFragment instanceof AlbumDetailFragment)
                ((AlbumDetailFragment) detailFragment).setAlbumInfoListener(menuCallback);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case R.id.menu_share:
            // Sharing needs an album; otherwise the tap is consumed with no effect.
            if (album != null)
                AppUtils.share(this, album);
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public final void updateShareVisibility() {
        // This only ever shows the item, and only when a menu exists and the link is non-empty; it
        // never hides it.
        if (shareItem != null && album != null) {
            if (album.getLink() != null && !album.getLink().equals(""))
                shareItem.setVisible(true);
        }
    }

    @Override
    protected final TitledPagerAdapter getPagerAdapter() {
        // Built once with the album held at that moment, then reused.
        if (adapter == null)
            adapter = new AlbumDetailPagerAdapter(getSupportFragmentManager(), album);
        return adapter;
    }
}
