/*
 * Shows a fixed grid of nine chart tiles, sizes each tile's image to the screen width, and fills
 * the tiles with images once the chart info request answers. onCreateView finds and sizes the
 * tiles. onStart subscribes to RequestManager and asks for chart info unless it has already
 * loaded. update maps each tile index to a container id and then to a chart id, looks up that
 * tile's image URL, and unsubscribes. A click turns the tapped container id into a chart id and
 * opens TempActivity with it.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.TempActivity;

public final class ChartFragment extends Fragment implements View.OnClickListener,
		Observer {
	/**
	 * Inflated once and reused when the view is recreated; it is detached from its old parent
	 * before being returned again, since a view can have only one parent.
	 */
	private ViewGroup rootView;
	private SparseArray<String> chartTitles;
	private LinearLayout[] itemViews;
	private int itemWidth, itemHeight; // dai(quang do) : rong = 375 : 165
	/**
	 * Set only after a successful chart info reply; while it is false, every onStart subscribes
	 * and requests again.
	 */
	private boolean chartLoaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.chart, null);
		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		itemViews = new LinearLayout[9];
		// Three tiles per row share the screen width left after four margins; e.g. a 1080 px
		// screen with 12 px margins gives (1080 - 48) / 3 = 344.
		itemWidth = (int) ((Dimens.screenWidth - 4 * getResources()
				.getDimension(R.dimen.margin_chart)) / 3);
		// Integer math keeps the 375:165 ratio: 344 * 165 / 375 = 56760 / 375, truncated to 151.
		itemHeight = (itemWidth * 165 / 375);
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = (LinearLayout) rootView
					.findViewById(getContainerId(i));
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ImageView) itemViews[i]
					.findViewById(R.id.img)).getLayoutParams();
			layoutParams.height = itemHeight;
			itemViews[i].findViewById(R.id.img).setLayoutParams(layoutParams);
			itemViews[i].setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!chartLoaded) {
			RequestManager.getInstance().addObserver(this);
			RequestManager.getInstance().getChartInfo();
		}

		EasyTracker.getTracker().sendView("/category chart");
	}

	/**
	 * Maps a tile index 0..8 to its container id; any index outside 1..8 falls back to the first
	 * container.
	 */
	private static int getContainerId(int current) {
		int id = R.id.ll1;
		switch (current) {
		case 1:
			id = R.id.ll2;
			break;
		case 2:
			id = R.id.ll3;
			break;
		case 3:
			id = R.id.ll4;
			break;
		case 4:
			id = R.id.ll5;
			break;
		case 5:
			id = R.id.ll6;
			break;
		case 6:
			id = R.id.ll7;
			break;
		case 7:
			id = R.id.ll8;
			break;
		case 8:
			id = R.id.ll9;
			break;
		}
		return id;
	}

	/**
	 * Maps a container id to the chart id sent on click and used as the key into chartTitles;
	 * unknown ids, and the first container, give 1.
	 */
	private static int getChartId(int containerId) {
		int id = 1;
		switch (containerId) {
		case R.id.ll2:
			id = 2;
			break;
		case R.id.ll3:
			id = 3;
			break;
		case R.id.ll4:
			id = 50;
			break;
		case R.id.ll5:
			id = 52;
			break;
		case R.id.ll6:
			id = 54;
			break;
		case R.id.ll7:
			id = 51;
			break;
		case R.id.ll8:
			id = 53;
			break;
		case R.id.ll9:
			id = 55;
			break;
		}
		return id;
	}

	@Override
	public void onClick(View v) {
		int chartId = getChartId(v.getId());
		Intent intent = new Intent(getActivity(), TempActivity.class);
		// The type extra is stored as a byte, so the receiver must read it with a byte getter.
		intent.putExtra("type", (byte) 3);
		intent.putExtra("id", chartId);
		getActivity().startActivity(intent);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data == null) {
			return;
		}
		ApiResponse response = (ApiResponse) data;

		if (ApiMethod.GET_CHART_INFO.equals(response.request.method)) {
			if (response.error == null) {
				chartTitles = (SparseArray<String>) response.data;
				if (chartTitles != null) {
					for (int i = 0; i < itemViews.length; i++) {
						// Chains index to container id to chart id, so tile i reads the same key
						// its click would send; the values are used as image URLs.
						String img_url = chartTitles
								.get(getChartId(getContainerId(i)));
						if (img_url != null && (!img_url.equals(""))) {
							// The image is requested at full screen width and the 375:165 height
							// of that width, not at the tile size.
							ImageManager.getInstance().load(
									img_url,
									(ImageView) itemViews[i]
											.findViewById(R.id.img),
									Dimens.screenWidth,
									Dimens.screenWidth * 165 / 375);
						}
					}
				}
				chartLoaded = true;
			}
			// Unsubscribes after any chart info reply, success or error; after an error,
			// chartLoaded stays false, so the next onStart retries.
			RequestManager.getInstance().deleteObserver(this);
		}
	}
}
