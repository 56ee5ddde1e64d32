/*
 * Shows one artist's cover and details as two header views of a pull-to-stretch list that has no
 * adapter. The artist is looked up by id when one was given, otherwise by name URI, and the
 * fragment observes RequestManager only while its request, matched by method and request id, is
 * pending. On success it fills the detail texts, records the artist id and share data, and reports
 * them to an ArtistInfoListener; a listener set later gets them at once. Pull gestures resize the
 * cover header between Dimens.headerMinHeight and headerMaxHeight, and onReset animates it back to
 * the minimum.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.widget.PullListView;

public final class ArtistInfoFragment extends Fragment implements GestureCallback, Observer {
	ViewGroup rootView;
	PullListView listView;

	private View headerView, contentView;
	private AbsListView.LayoutParams headerParams;
	private LinearLayout.LayoutParams coverParams;

	private TextView bioView;
	private TextView birthdayView;
	private TextView nationalityView;
	private TextView realNameView;
	ImageView coverImage;
	/**
	 * Receives the loaded id and share data; it may be set before or after loading.
	 */
	private ArtistInfoListener callback;
	private String artistId = "";
	private String nameUri = "";
	String imageUrl;

	// share url & title
	private String sharePath = null;
	private String shareTitle = null;

	private int requestId;

	/**
	 * loaded is true after a successful response; hasError is true after a failed one, so onStart
	 * clears the error state first.
	 */
	private boolean loaded, hasError;

	protected View.OnTouchListener retryTouchListener = new ArtistInfoTouchListener(this);

	public static ArtistInfoFragment newInstance(String artistId, String imgPath) {
		ArtistInfoFragment fragment = new ArtistInfoFragment();
		Bundle arguments = new Bundle();
		arguments.putString("id", artistId);
		arguments.putString("img", imgPath);
		fragment.setArguments(arguments);
		return fragment;
	}

	public static ArtistInfoFragment newInstance(String nameUri) {
		ArtistInfoFragment fragment = new ArtistInfoFragment();
		Bundle arguments = new Bundle();
		arguments.putString("name_uri", nameUri);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Bundle.getString returns null for a missing key, so the name-URI factory leaves
			// artistId null and the id factory leaves nameUri null.
			artistId = arguments.getString("id");
			imageUrl = arguments.getString("img");
			nameUri = arguments.getString("name_uri");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			// Root, header and content are inflated once and reused when the view is built again;
			// the old parent is detached because a view can have only one parent.
			rootView = (ViewGroup) inflater.inflate(R.layout.pulllistview, null);
			headerView = inflater.inflate(R.layout.artist_info_header, null);

			contentView = inflater.inflate(R.layout.artist_info_content, null);
		} else {
			ViewGroup v = (ViewGroup) rootView.getParent();
			v.removeView(rootView);
		}

		listView = (PullListView) rootView.findViewById(android.R.id.list);
		listView.setHeaderDividersEnabled(false);

		listView.setOnPullListener(this);
		coverImage = (ImageView) headerView.findViewById(R.id.img_cover);
		// The header starts at the minimum height; the gesture callbacks change
		// headerParams.height in place.
		headerParams = new AbsListView.LayoutParams(Dimens.coverSize, Dimens.headerMinHeight);
		headerView.setLayoutParams(headerParams);

		coverParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
		coverParams.width = Dimens.coverSize;
		coverParams.height = Dimens.coverSize;
		coverParams.topMargin = Dimens.coverTopMargin;
		coverParams.bottomMargin = Dimens.coverBottomMargin;
		coverImage.setLayoutParams(coverParams);
		if (!TextUtils.isEmpty(imageUrl)) {
			// The URL prefix is stripped before the image loads at screen width.
			imageUrl = imageUrl.replace(UrlConstants.urlPrefix, "");
			ImageManager.getInstance().load(imageUrl, coverImage, Dimens.screenWidth, Dimens.screenWidth);
		}

		bioView = (TextView) contentView.findViewById(R.id.tv_bio);
		birthdayView = (TextView) contentView.findViewById(R.id.tv_birthday);
		nationalityView = (TextView) contentView.findViewById(R.id.tv_nationality);
		realNameView = (TextView) contentView.findViewById(R.id.tv_real_name);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!loaded) {
			// After an error, the error view and retry listener are cleared and the cover is
			// reloaded before asking again.
			if (hasError) {
				LoadingViewHelper.setError(rootView, false, null);
				LoadingViewHelper.setLoading(rootView, true);
				listView.setOnTouchListener(null);

				ImageManager.getInstance().load(imageUrl, coverImage, Dimens.screenWidth, Dimens.screenWidth);
			}

			requestInfo();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		RequestManager.getInstance().deleteObserver(this);
	}

	void requestInfo() {
		RequestManager.getInstance().addObserver(this);
		// The id wins when it is non-empty; otherwise the lookup goes by name URI.
		if (!TextUtils.isEmpty(artistId)) {
			requestId = RequestManager.getInstance().getArtistInfo(artistId, null);
		} else {
			requestId = RequestManager.getInstance().getArtistInfo(null, nameUri);
		}

	}

	@Override
	public void update(Observable observable, Object data) {
		if (data == null)
			return;

		ApiResponse response = (ApiResponse) data;
		if (ApiMethod.GET_ARTIST_INFO.equals(response.request.method)
				&& requestId == (Integer) response.request.data) {
			if (response.error == null) {
				ArtistDetail artist = (ArtistDetail) response.data;
				// A cover from the server is used only when none came with the arguments.
				if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(artist.getImageUrl())) {
					imageUrl = artist.getImageUrl();
					ImageManager.getInstance().load(imageUrl, coverImage, Dimens.screenWidth, Dimens.screenWidth);
				}

				// Each value is appended to the view's current text, so any text already in the
				// view stays in front.
				realNameView.setText(realNameView.getText() + artist.getRealName());
				birthdayView.setText(birthdayView.getText() + artist.birthday);
				nationalityView.setText(nationalityView.getText() + artist.getNationality());
				bioView.setText(bioView.getText() + artist.getBio());

				realNameView.setVisibility(View.VISIBLE);
				birthdayView.setVisibility(View.VISIBLE);
				nationalityView.setVisibility(View.VISIBLE);
				bioView.setVisibility(View.VISIBLE);

				// Cover header first, then details; with a null adapter the list shows only these
				// two headers.
				listView.addHeaderView(headerView);

				listView.addHeaderView(contentView);
				listView.setAdapter(null);

				loaded = true;
				hasError = false;

				sharePath = artist.getSharePath();
				shareTitle = artist.getShareTitle();
				// The server's artist id replaces the one used for the request, which is empty or
				// null for a name-URI lookup.
				artistId = artist.getArtistId();
				if (callback != null) {
					callback.onInfoLoaded(artistId, sharePath, shareTitle);
				}
			} else {
				hasError = true;
				LoadingViewHelper.setError(rootView, true, response.error.toString()
						+ getResources().getString(R.string.error_action_tap_to_retry));
				// A tap on the list then retries through ArtistInfoTouchListener.
				listView.setOnTouchListener(retryTouchListener);
				loaded = false;
				hasError = true;
			}

			LoadingViewHelper.setLoading(rootView, false);

			RequestManager.getInstance().deleteObserver(this);
		}
	}

	public void setCallback(ArtistInfoListener callback) {
		this.callback = callback;

		// A listener set after loading is told at once.
		if (loaded) {
			this.callback.onInfoLoaded(artistId, sharePath, shareTitle);
		}
	}

	@Override
	public void onAngleChanged(float deltaY) {
		// Grows by deltaY, capped at headerMaxHeight; for example, height 200, max 300 and deltaY
		// 150 give 300. The compound assignment narrows the float sum to int.
		if (headerParams.height < Dimens.headerMaxHeight) {
			headerParams.height += deltaY;
			if (headerParams.height > Dimens.headerMaxHeight) {
				headerParams.height = Dimens.headerMaxHeight;
			}

			headerView.requestLayout();
		}
	}

	@Override
	public void onScaleChanged(float deltaY) {
		// Adds deltaY while above the minimum and floors the result at headerMinHeight; for
		// example, 250 with minimum 200 and deltaY -80 gives 200.
		if (headerParams.height > Dimens.headerMinHeight) {
			headerParams.height += deltaY;
			if (headerParams.height < Dimens.headerMinHeight) {
				headerParams.height = Dimens.headerMinHeight;
			}

			headerView.requestLayout();
		}
	}

	@Override
	public void onReset() {
		// Animates the header back to the minimum height over the configured duration.
		HeightAnimation anim = new HeightAnimation(headerView, Dimens.headerMinHeight);
		anim.setDuration(getResources().getInteger(R.integer.anim_header_resize_duration));
		headerView.startAnimation(anim);
	}
}
