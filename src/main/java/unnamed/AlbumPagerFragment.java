/*
 * Hosts a ViewPager of album lists for one genre id. The id comes from the arguments written by
 * newInstance, and is 0 if there are none. It feeds a new AlbumFilterPagerAdapter on each
 * onCreateView and becomes part of the screen name sent to the tracker in onStart. The inflated
 * layout is cached and detached from its old parent before reuse.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;

public final class AlbumPagerFragment extends Fragment {

    private int genreId;

    private ViewGroup container;

    private ViewPager viewPager;

    private TitledPagerAdapter pagerAdapter;

    public static AlbumPagerFragment newInstance(int genreId) {
        AlbumPagerFragment f = new AlbumPagerFragment();
        Bundle args = new Bundle();
        args.putInt("genreId", genreId);
        f.setArguments(args);

        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            this.genreId = args.getInt("genreId");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle savedInstanceState) {
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.viewpager, null);
        } else {
            ((ViewGroup) this.container.getParent()).removeView(this.container);
        }

        this.viewPager = (ViewPager) this.container.findViewById(R.id.pager);

        // A new adapter is built on every view creation. It uses the child fragment manager, so
        // the page fragments belong to this fragment.
        this.pagerAdapter = new AlbumFilterPagerAdapter(getChildFragmentManager(), this.genreId);

        this.viewPager.setAdapter(this.pagerAdapter);

        // The pager opens on the second page (index 1). The offscreen limit of 2 keeps up to two
        // pages on each side of the current one alive.
        if (viewPager.getCurrentItem() != 1) {
        	viewPager.setCurrentItem(1);
        }

        viewPager.setOffscreenPageLimit(2);

        return this.container;
    }

    @Override
    public final void onStart() {
        super.onStart();
        EasyTracker.getTracker().sendView("/album "+Category.fromCode(this.genreId).toString());
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
