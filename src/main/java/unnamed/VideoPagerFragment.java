/*
 * Hosts a ViewPager of video lists for one genre, using a VideoFilterPagerAdapter built with the
 * genre id from the fragment arguments. It reports the genre's Category name to analytics on each
 * start.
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

public final class VideoPagerFragment extends Fragment {
	private ViewGroup v;
	private ViewPager pager;
	private TitledPagerAdapter pagerAdapter;

	private int genreId;

	public static VideoPagerFragment newInstance(final int genreId) {
		final VideoPagerFragment instance = new VideoPagerFragment();
		
		final Bundle args = new Bundle();
		args.putInt("genreId", genreId);
		instance.setArguments(args);
		
		return instance;
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be set, as newInstance does. A missing genreId falls back to 0.
		genreId = getArguments().getInt("genreId", 0);
	}
	
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		if (v == null) {
			v = (ViewGroup) inflater.inflate(R.layout.viewpager, null);
		} else {
			// The cached root is detached from its previous parent before it is returned again.
			ViewGroup parent = (ViewGroup) v.getParent();
			parent.removeView(v);
		}
		pager = (ViewPager) v.findViewById(R.id.pager);
		// A new adapter on the child fragment manager is built on each view creation, so the pages
		// are nested fragments of this one.
		pagerAdapter = new VideoFilterPagerAdapter(getChildFragmentManager(), genreId);
		pager.setAdapter(pagerAdapter);
		// The pager opens on the second page (index 1) and keeps up to two pages on each side of
		// the current one alive.
		if (pager.getCurrentItem() != 1) {
			pager.setCurrentItem(1);
		}
		pager.setOffscreenPageLimit(2);
		return v;
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		EasyTracker.getTracker().sendView("/album " + Category.fromCode(genreId).toString());
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
}
