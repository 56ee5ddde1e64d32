/*
 * Shows the topic list from RequestManager and opens a tapped topic in AlbumActivity. loadTopics
 * registers the fragment as an observer before requesting. update() handles the GET_LIST_TOPIC
 * response and then unregisters. A failure shows a tap-to-retry error backed by
 * RetryTouchListener. onStop unregisters too, and onStart loads again until one load succeeds.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.AlbumActivity;

public final class TopicListFragment extends Fragment implements
		AdapterView.OnItemClickListener, Observer {

	View rootView;
	ListView listView;
	private TopicAdapter adapter;
	private List<StreamingTrack> topics;
	private boolean loadFailed = false;
	private boolean loaded = false;
	protected View.OnTouchListener retryListener = new RetryTouchListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept across view recreation; a reused view is first removed from its
		// old parent, since a view can have only one parent.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.listview, null);
		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		listView = (ListView) rootView.findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// loaded stops a refetch on each start. After a failure, the error view and retry listener
		// are cleared before requesting again.
		if (!loaded) {
			if (loadFailed) {
				LoadingViewHelper.setError(rootView, false, null);
				LoadingViewHelper.setLoading(rootView, true);
				listView.setOnTouchListener(null);
			}
			loadTopics();
		}
		EasyTracker.getTracker().sendView("/topic");
	}

	@Override
	public void onStop() {
		// Unregistering on stop keeps responses from reaching a stopped fragment; loadTopics
		// registers again on the next start.
		RequestManager.getInstance().deleteObserver(this);
		super.onStop();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			ApiResponse response = (ApiResponse) data;
			// Responses for other methods are ignored, and the fragment stays registered until the
			// topic response comes.
			if (ApiMethod.GET_LIST_TOPIC.equals(response.request.method)) {
				if (response.error == null) {
					topics = (List<StreamingTrack>) response.data;
					if ((topics != null) && (topics.size() > 0)) {
						adapter = new TopicAdapter(topics, getActivity());
						listView.setAdapter(adapter);
					} else {
						LoadingViewHelper.setError(rootView, true, getResources()
								.getString(R.string.error_no_data));
					}

					// loaded becomes true even for an empty list, so an empty result is not
					// fetched again.
					loaded = true;
					loadFailed = false;
					LoadingViewHelper.setLoading(rootView, false);
				} else {
					loadFailed = true;
					LoadingViewHelper
							.setError(
									rootView,
									true,
									response.error.toString()
											+ getResources()
													.getString(
															R.string.error_action_tap_to_retry));

					listView.setOnTouchListener(retryListener);
				}
				// Deregistering happens after either outcome; a retry registers again through
				// loadTopics.
				RequestManager.getInstance().deleteObserver(this);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ((position < 0) || (position >= topics.size())) {
			return;
		}
		Intent intent = new Intent(getActivity(), AlbumActivity.class);
		intent.putExtra("album", topics.get(position));
		intent.putExtra("topic", true);
		getActivity().startActivity(intent);
	}

	protected void loadTopics() {
		RequestManager.getInstance().addObserver(this);
		// The observer is added before the request is sent so the response is not missed.
		RequestManager.getInstance().getTopicList();
	}
}
