/*
 * Base for paged online lists. The arguments carry the ApiMethod under "method", plus subclass
 * values read by readArguments. onStart triggers the first loadData, and scrolling to the end of
 * the list calls loadMore while a footer row shows progress. The loadingMore flag blocks further
 * page requests until it is cleared, and a page still pending at onStop is requested again in
 * onStart. The fragment observes RequestManager between startObserving and stopObserving, and
 * onStop always stops observing.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.Observer;

import mp3.zing.vn.R;

public abstract class LoadMoreListFragment extends SherlockFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, Observer {

	protected ViewGroup container;
	protected ListView listView;
	protected View footerView;

	protected int currentPage;
	protected ApiMethod apiMethod;
	protected boolean observing;
	protected int selectedIndex = -1;
	protected boolean initialized = false;
	/**
	 * Set when onScroll requests a page. While it is true, onScroll asks for nothing more and
	 * onStart repeats loadMore.
	 */
	protected boolean loadingMore = false;
	/**
	 * Lets one end-of-list scroll event pass without loading; that event clears the flag.
	 */
	protected boolean ignoreNextScroll = false;
	/**
	 * When true and the list is not yet initialized, onStart resets the view to loading and
	 * removes the retry listener before calling loadData.
	 */
	protected boolean updated = false;

	/**
	 * Retry listener; it removes itself from the list when it fires.
	 */
	protected View.OnTouchListener touchListener = new FooterTouchListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// apiMethod is set before readArguments runs. Without arguments, neither happens and
		// apiMethod stays null.
		if (bundle != null) {
			apiMethod = (ApiMethod) bundle.getSerializable("method");
			readArguments(bundle);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across re-creation, and on later calls it is detached from its previous
		// parent first, because a view can have only one parent.
		if (this.container == null) {
			this.container = (ViewGroup) inflater.inflate(
					R.layout.listview, null);
		} else {
			ViewGroup p = (ViewGroup) this.container.getParent();
			p.removeView(this.container);
		}
		bindViews(this.container);
		return this.container;
	}

	protected void bindViews(View container) {
		listView = (ListView) container.findViewById(android.R.id.list);
		// A new footer view is inflated on every bind; it is not attached to the list here.
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_footer_loadmore, null);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		new StringBuilder("ONSTART ").append(initialized).append(",")
				.append(updated);
		// Any footer with a nonzero height, including one already collapsed to 1 pixel, is
		// collapsed before loading resumes.
		if (footerView != null && footerView.getHeight() > 0) {
			setFooterVisible(false);
		}
		if (!initialized) {
			if (updated) {
				LoadingViewHelper.setError(container, false, null);
				LoadingViewHelper.setLoading(container, true);
				listView.setOnTouchListener(null);
			}
			loadData();
		} else if (loadingMore) {
			// A page asked for before the stop is asked for again.
			loadMore();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		new StringBuilder("onDestroy ").append(initialized).append(",")
				.append(updated);
	}

	@Override
	public void onStop() {
		// Observation is dropped on every stop, so a stopped fragment receives no RequestManager
		// updates.
		stopObserving();
		super.onStop();
	}

	public final void startObserving() {
		observing = true;
		RequestManager.getInstance().addObserver(this);
	}

	public final void stopObserving() {
		observing = false;
		RequestManager.getInstance().deleteObserver(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Triggers when the last item is visible. For example, first 17 plus 4 visible against 21
		// total gives 21 >= 21. The visibleItemCount check skips passes where nothing is laid out
		// yet.
		if (!loadingMore && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			if (!ignoreNextScroll) {
				loadingMore = true;
				setFooterVisible(true);
				loadMore();
			} else {
				ignoreNextScroll = false;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// The footer is shrunk to a single pixel rather than removed from the list
	protected final void setFooterVisible(boolean isVisible) {
		// If the footer has no layout params yet, its height is left unchanged.
		AbsListView.LayoutParams params;
		if (isVisible) {
			params = (AbsListView.LayoutParams) footerView.getLayoutParams();
			if (params != null) {
				params.height = AbsListView.LayoutParams.WRAP_CONTENT;
				footerView.setLayoutParams(params);
				footerView.invalidate();
			}
		} else {
			params = (AbsListView.LayoutParams) footerView.getLayoutParams();
			if (params != null) {
				params.height = 1;
				footerView.setLayoutParams(params);
				footerView.invalidate();
			}
		}
	}

	protected abstract void readArguments(Bundle bundle);

	protected abstract void loadMore();

	protected abstract void loadData();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the method is saved here; onCreate reads apiMethod from the arguments, not from
		// this state.
		outState.putSerializable("method", apiMethod);
	}
}
