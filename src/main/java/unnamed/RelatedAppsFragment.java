/*
 * Lists related apps fetched from the server and opens the store page of a tapped app. onStart
 * requests the list unless it is already loaded, clearing an earlier error display first. update
 * fills the list, or shows an error with a retry touch handler, then unsubscribes. While the
 * screen is started the shared image cache format is PNG, and onStop switches it back to JPEG and
 * drops the subscription.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

public final class RelatedAppsFragment extends Fragment implements
	AdapterView.OnItemClickListener, Observer
{
	public static final String TAG = RelatedAppsFragment.class
			.getSimpleName();
	ViewGroup rootView;
	ListView listView;
	private RelatedAppAdapter adapter;
	private ArrayList<RelatedApp> apps;
	/**
	 * Both are written when a reply arrives; onStart reads them to decide whether to clear an
	 * error view and whether to request again.
	 */
	protected boolean hasError = false;
	protected boolean loaded = false;
	
	/**
	 * Installed on the list only after a failed load; it removes itself when the user retries.
	 */
	private View.OnTouchListener retryTouchListener = new RelatedAppsRetryTouchListener(this);

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		// Reused across view recreations; detached from its old parent first.
		if (rootView == null)
			rootView = (ViewGroup) inflater.inflate(R.layout.listview, null);
		else
			((ViewGroup) (rootView.getParent())).removeView(rootView);

		listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);

		// Sent on every view creation, not on every start.
		EasyTracker.getTracker().sendView("/related apps");
		return rootView;
	}

	@Override
	public final void onStart()
	{
		super.onStart();

		if (!loaded)
		{
			if (hasError)
			{
				LoadingViewHelper.setError(rootView, false, null);
				LoadingViewHelper.setLoading(rootView, true);
				// Removes the retry handler left from the failed load, so taps reach the list
				// again.
				listView.setOnTouchListener(null);
			}

			// App icons are cached as PNG while this screen is shown
			ImageCacheConfig options = ImageManager.getInstance().getCacheConfig();
			if (options != null)
				options.format = Bitmap.CompressFormat.PNG;
			loadApps();
		}
	}

	@Override
	public final void onStop()
	{
		ImageCacheConfig options = ImageManager.getInstance().getCacheConfig();
		if (options != null)
			options.format = Bitmap.CompressFormat.JPEG;

		// After this a reply that arrives later is not delivered; loaded stays false, so the next
		// onStart requests again.
		RequestManager.getInstance().deleteObserver(this);
		super.onStop();
	}

	public final void loadApps()
	{
		RequestManager.getInstance().addObserver(this);
		RequestManager.getInstance().getRelatedApps();
	}

	/**
	 * Synchronized on the fragment; replies for other methods are ignored and keep the
	 * subscription.
	 */
	@Override
	public final synchronized void update(Observable observable, Object data)
	{
		if (data == null)
			return;

		ApiResponse response = (ApiResponse) data;
		if (ApiMethod.GET_RELATED_APPS.equals(response.request.method))
		{
			if (response.error == null)
			{
				apps = (ArrayList<RelatedApp>) response.data;
				adapter = new RelatedAppAdapter(ZibaApp.getAppContext(), apps);
				listView.setAdapter(adapter);
				LoadingViewHelper.setLoading(rootView, false);
				hasError = false;
				loaded = true;
			}
			else
			{
				hasError = true;
				// The error text is the error's string followed by the tap-to-retry hint.
				LoadingViewHelper.setError(
						rootView,
						true,
						response.error.toString()
								+ getResources().getString(
										R.string.error_action_tap_to_retry));
				listView.setOnTouchListener(retryTouchListener);
			}
			RequestManager.getInstance().deleteObserver(this);
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="
				+ apps.get(position).packageName));
		// NO_HISTORY keeps the store page out of the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// no app store available to show the page
		}
	}
}
