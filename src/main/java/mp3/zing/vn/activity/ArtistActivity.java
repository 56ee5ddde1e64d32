/*
 * Shows artist details on a PagerActivity whose pages come from ArtistDetailPagerAdapter for the
 * PlainTrack in the "ea" extra. artist is read before super.onCreate, so it is set whenever
 * getPagerAdapter runs. The screen opens on page 1, and the title and analytics event both use the
 * artist name. The static accessors expose the pager, artist and share item to code that holds
 * only the activity.
 */
package mp3.zing.vn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;

import unnamed.PlainTrack;
import unnamed.ArtistDetailPagerAdapter;
import unnamed.ArtistInfoFragment;
import unnamed.ArtistInfoHandler;
import unnamed.ArtistInfoListener;
import unnamed.ArtistPageChangeListener;
import unnamed.AppUtils;
import unnamed.PagerActivity;
import unnamed.PlaybarFragment;
import unnamed.TitledPagerAdapter;

/**
 * Artist detail pager. It needs a PlainTrack in the "ea" extra and finishes at once without it.
 */
public class ArtistActivity extends PagerActivity {
    private PlainTrack artist;
    private ArtistDetailPagerAdapter pagerAdapter;
    private ArtistInfoListener menuCallback = new ArtistInfoHandler(this);
    private MenuItem shareItem;

    public static ViewPager getViewPager(ArtistActivity activity) {
        return activity.viewPager;
    }

    public static PlainTrack getArtist(ArtistActivity activity) {
        return activity.artist;
    }

    public static MenuItem getShareItem(ArtistActivity activity) {
        return activity.shareItem;
    }

    @Override
    protected final int getMenuResId() {
        return R.menu.artist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Without "ea", the superclass is created and the activity finishes at once.
        if (getIntent().hasExtra("ea")) {
            artist = (PlainTrack) getIntent().getSerializableExtra("ea");
            super.onCreate(savedInstanceState);
            // The page is changed only when the pager is not already on page 1.
            if (viewPager.getCurrentItem() != 1)
                viewPager.setCurrentItem(1);
            viewPager.setOnPageChangeListener(new ArtistPageChangeListener(this));
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(artist.getArtist());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment playbarFragment = new PlaybarFragment();
            ft.add(R.id.pb, playbarFragment);
            // Only a fresh start commits the new playbar; after recreation the restored one stays.
            if (savedInstanceState == null)
                ft.commit();
            EasyTracker.getTracker().sendEvent("artist", "view detail", artist.getArtist(), -1L);
        } else {
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getTracker().sendView("/artist detail");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        shareItem = menu.findItem(R.id.menu_share);
        // Sharing needs both a share URL and a cover URL. If either is empty the item hides, and
        // menuCallback goes to the info fragment (page 0; the screen opens on page 1).
        if (artist == null || TextUtils.isEmpty(artist.getLink()) || TextUtils.isEmpty(artist.getThumbnailUrl())) {
            shareItem.setVisible(false);
            Fragment infoFragment = getPageFragment(0);
            if (infoFragment != null && infoFragment instanceof ArtistInfoFragment)
                ((ArtistInfoFragment) infoFragment).setCallback(menuCallback);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        case R.id.menu_share:
            // With no artist the tap is consumed and nothing is shared.
            if (artist != null)
                AppUtils.share(this, artist);
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected final TitledPagerAdapter getPagerAdapter() {
        // Created once for the current artist and returned on every later call.
        if (pagerAdapter == null)
            pagerAdapter = new ArtistDetailPagerAdapter(getSupportFragmentManager(), artist);
        return pagerAdapter;
    }
}
