/*
 * Retries the related apps load when a finger lifts: it clears the error, shows loading, detaches
 * itself from the list and requests again; other touch events are not consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class RelatedAppsRetryTouchListener implements View.OnTouchListener
{
	final RelatedAppsFragment fragment;
	
	RelatedAppsRetryTouchListener(RelatedAppsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			LoadingViewHelper.setError(fragment.rootView, false, null);
			LoadingViewHelper.setLoading(fragment.rootView, true);
			fragment.listView.setOnTouchListener(null);
			fragment.loadApps();
			return true;
		}
		return false;
	}

}
