/*
 * Handles selections from two dropdowns on the search screen. The type dropdown replaces the
 * container fragment with song, video or album results built from the current keyword and sort
 * argument, and logs an analytics event. The sort dropdown rebuilds the result fragment with HOT,
 * LISTEN or NEWEST order. Its first callback while the first-run flag is set only clears that
 * flag. Both paths read the keyword from the activity at the moment of selection.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.SearchActivity;

public final class SearchTypeSelectListener implements IcsAdapterView.OnItemSelectedListener {

	final SearchActivity activity;
	
	public SearchTypeSelectListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

    @Override
    public final void onItemSelected (IcsAdapterView<?> parent, View view, int position, long id)
    {
    	// Dispatch is on the spinner's view id, so one instance can serve both dropdowns;
    	// selections from any other view are ignored.
    	if (parent.getId() == R.id.ddl_type)
        {
			OnlineSongListFragment songFragment = null;
			Bundle bundle = null;
			String key = SearchActivity.getKeyword(activity);
			bundle = new Bundle();
			bundle.putString("keyword", key);
			// putSortArg returns the bundle used from here on, so the fragments get whatever it
			// adds to the keyword.
			bundle = SearchActivity.putSortArg(activity,bundle);
        	// Positions outside 0 to 2 build the bundle but change nothing.
        	if (position == 0)
	        {
        		songFragment = OnlineSongListFragment.newInstance(ApiMethod.SEARCH_SONG, bundle);
        		// commitAllowingStateLoss lets the swap go through even after the activity has
        		// saved its state, though that change is then not restored with it.
        		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, songFragment).commitAllowingStateLoss();
        		// The event uses the keyword as its label and -1 as its value.
        		EasyTracker.getTracker().sendEvent("song", "search", SearchActivity.getKeyword(activity), -1L);
	        } else if(position == 1)
	        {
	        	VideoListFragment videoFragment = null;
	        	 videoFragment = VideoListFragment.newInstance(ApiMethod.SEARCH_VIDEO, bundle);
	        	activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, videoFragment).commitAllowingStateLoss();
	        	EasyTracker.getTracker().sendEvent("video", "search", SearchActivity.getKeyword(activity), -1L);
	        }else if (position == 2)
	        {
	        	AlbumListFragment fragment = null;
	        	 fragment = AlbumListFragment.newInstance(ApiMethod.SEARCH_ALBUM, bundle);
	        	activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).commitAllowingStateLoss();
	        	EasyTracker.getTracker().sendEvent("album", "search", SearchActivity.getKeyword(activity), -1L);
	        }
        }else if (parent.getId() == R.id.ddl_sort)
        {
        	// While the first-run flag is set, the callback only clears it, so the initial
        	// selection does not rebuild the results; every later callback does.
        	if (SearchActivity.isFirstRun(activity))
			{	SearchActivity.clearFirstRun(activity);
			} else
			{
				
				// This bundle carries only the keyword and the chosen sort order; the result type
				// comes from createResultFragment.
				Bundle mBundle = new Bundle();
				Fragment fragment = null;
				String key = SearchActivity.getKeyword(activity);
				mBundle.putString("keyword", key);
	        	if (position == 0)
		        {
	        		mBundle.putSerializable("sort", SortOrder.HOT);
	        		fragment = SearchActivity.createResultFragment(activity,mBundle);
	        		// Unlike the type branch, these swaps use commit(), which throws
	        		// IllegalStateException if the activity state has already been saved.
	        		activity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, fragment).commit();
		        } else if(position == 1)
		        {
		        	mBundle.putSerializable("sort", SortOrder.LISTEN);
		        	fragment = SearchActivity.createResultFragment(activity, mBundle);
		        	activity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, fragment).commit();
		        }else if(position == 2)
		        {
		        	mBundle.putSerializable("sort", SortOrder.NEWEST);
		        	fragment = SearchActivity.createResultFragment(activity, mBundle);
		        	activity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, fragment).commit();
		        }
			}
        }
    }

    @Override
    public final void onNothingSelected(IcsAdapterView<?> adapterview)
    {
      //Do nothing
    }
}
