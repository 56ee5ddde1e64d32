/*
 * Shows a paged list of artists, filtered by a genre spinner and a name spinner, with the first
 * eight results shown as a cover grid in a list header. Each request registers the fragment as an
 * observer of RequestManager and records the returned request id. update then acts only on a
 * response that matches both the method and that id, and the fragment unregisters once that
 * response arrives and also on stop. The first page builds the header, adapter and load-more
 * footer, and later pages that onScroll requests at offset items.size() are appended. Picking a
 * new filter drops the list and every status flag and starts again from offset 0.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.ArtistActivity;
import mp3.zing.vn.widget.DropDownList;

public final class ArtistFragment extends Fragment implements
		View.OnClickListener,
		AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener,
		IcsAdapterView.OnItemSelectedListener,
		Observer {
	/**
	 * Inflated once and kept across view recreation; it is the view handed to LoadingViewHelper
	 * for the loading and error states.
	 */
	ViewGroup contentView;
	ListView listView;

	// header
	private View headerView;
	private DropDownList genreSpinner, nameSpinner;

	// footer
	protected View footerView;

	// data
	private List<PlainTrack> items;

	private ArtistAdapter adapter;

	/**
	 * Genre code sent with each request. It comes from the arguments, or from the genre spinner's
	 * Category mapping, or is -1 for an unmapped position.
	 */
	private int genreId;
	/**
	 * nameFilter and nameFilterValue are both null when there is no name filter; otherwise
	 * nameFilter is ALPHABET and the value is a letter or "other".
	 */
	private SortOrder nameFilter;
	private String nameFilterValue;

	/**
	 * Spinner positions last acted on. onItemSelected reloads only when the new position differs,
	 * so a callback for the current entry, such as 0 at start, does nothing.
	 */
	private int nameIndex = 0;
	private int genreIndex = 0;

	/**
	 * Item count the server reports in the first page's extras; paging stops once items reaches
	 * it.
	 */
	private int total;

	////////////////////
	// request data
	private int requestId;

	////////////////
	// status
	private boolean loaded = false;
	/**
	 * Set after a failed first-page load, so onStart clears the error view and retry listener
	 * before asking again.
	 */
	private boolean hasError = false;
	/**
	 * True while a next page is pending; it blocks further page requests and makes onStart repeat
	 * that page.
	 */
	private boolean loadingMore = false;
	/**
	 * Set after a failed page load to swallow the next end-of-list scroll callback, so the list
	 * does not ask again at once while still at the bottom.
	 */
	private boolean skipScroll = false;

	/**
	 * Installed on the list after a first-page failure; a tap then retries through requestArtists.
	 */
	protected View.OnTouchListener retryTouchListener = new ArtistTouchListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle data = getArguments();

		if (data != null) {
			// A missing key gives 0, the same as having no arguments.
			genreId = data.getInt("genreId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (contentView == null) {
			contentView = (ViewGroup) inflater.inflate(R.layout.artist, null);
		} else {
			// A view can have only one parent, so the kept layout is detached from its old
			// container before it is returned again.
			ViewGroup v = (ViewGroup) contentView.getParent();
			v.removeView(contentView);
			// The kept view still holds its list, header and spinners; building them again would
			// leave the list with the old header and reset the spinners, which reloads the filter.
			return contentView;
		}

		listView = (ListView) contentView.findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);

		// Header and footer are created here but added to the list only in update, once the first
		// page arrives.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.artist_header, null);
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer_loadmore, null);

		genreSpinner = (DropDownList) contentView.findViewById(R.id.ddl_cate);
		nameSpinner = (DropDownList) contentView.findViewById(R.id.ddl_name);
		ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.artist_music_genre, R.layout.sherlock_spinner_item);

		ArrayAdapter<CharSequence> alphaAdapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.artist_name_filter, R.layout.sherlock_spinner_item);

		categoryAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		alphaAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);

		genreSpinner.setAdapter(categoryAdapter);
		nameSpinner.setAdapter(alphaAdapter);

		// Both spinners share onItemSelected, which tells them apart by parent.
		genreSpinner.setOnItemSelectedListener(this);
		nameSpinner.setOnItemSelectedListener(this);
		return contentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Nothing is loaded yet: a previous error state and the retry listener are cleared before
		// a new first-page request.
		if (!loaded) {
			if (hasError) {
				LoadingViewHelper.setError(contentView, false, null);
				LoadingViewHelper.setLoading(contentView, true);
				listView.setOnTouchListener(null);
			}

			requestArtists();
		} else if (loadingMore) {
			// A page asked for before the stop is asked for again.
			RequestManager.getInstance().addObserver(this);
			requestId = RequestManager.getInstance().getArtistList(genreId, nameFilter, items.size(), nameFilterValue);
		}
		EasyTracker.getTracker().sendView("/artist");
	}

	@Override
	public void onStop() {
		// Stop taking responses while stopped; onStart asks again if nothing was loaded or a page
		// was pending.
		RequestManager.getInstance().deleteObserver(this);
		super.onStop();
	}

	private void bindHeader() {
		if (items != null) {
			// Cover height for a four-column grid is the screen width less five margins, divided
			// by four with a shift. For example, 720 px with 16 px margins gives (720 - 80) >> 2 =
			// 160.
			int size = (Dimens.screenWidth - (int) (getResources().getDimension(R.dimen.margin_list) * 5)) >> 2;
			int length = items.size();

			if (length == 0) {
				// The hd1 block hides when there are no items.
				headerView.findViewById(R.id.hd1).setVisibility(View.GONE);
			} else {
				headerView.findViewById(R.id.hd1).setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params;
				// Eight fixed slots, ll1 to ll8, map to items 0 to 7; onClick uses the same
				// mapping.
				for (int i = 0; i < 8; i++) {
					View v = null;
					switch (i) {
					case 0:
						v = headerView.findViewById(R.id.ll1);
						break;
					case 1:
						v = headerView.findViewById(R.id.ll2);
						break;
					case 2:
						v = headerView.findViewById(R.id.ll3);
						break;
					case 3:
						v = headerView.findViewById(R.id.ll4);
						break;
					case 4:
						v = headerView.findViewById(R.id.ll5);
						break;
					case 5:
						v = headerView.findViewById(R.id.ll6);
						break;
					case 6:
						v = headerView.findViewById(R.id.ll7);
						break;
					case 7:
						v = headerView.findViewById(R.id.ll8);
						break;
					}

					if (i < length) {
						v.setVisibility(View.VISIBLE);

						// update cover
						ImageView cover = (ImageView) v.findViewById(R.id.img_cover);
						params = (LinearLayout.LayoutParams) cover.getLayoutParams();
						params.height = size;
						cover.setLayoutParams(params);
						ImageManager.getInstance().load(items.get(i).getThumbnailUrl(), cover);

						// update title
						TextView title = (TextView) v.findViewById(R.id.tv_title);
						title.setText(items.get(i).getArtist());

						v.setOnClickListener(this);
					} else {
						// Unused slots turn INVISIBLE rather than GONE, so they keep their space
						// in the row.
						v.setVisibility(View.INVISIBLE);
					}
				}
			}

			// hd2 shows only from four items on; with three items or fewer it hides.
			if (length < 4) {
				headerView.findViewById(R.id.hd2).setVisibility(View.GONE);
			} else {
				headerView.findViewById(R.id.hd2).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Changes the footer's height instead of adding or removing it: WRAP_CONTENT shows the loading
	 * row and 1 px collapses it. While the footer has no layout params yet, nothing changes.
	 */
	private void setFooterVisible(boolean visible) {
		if (visible) {
			AbsListView.LayoutParams footerParam = (AbsListView.LayoutParams) footerView.getLayoutParams();
			if (footerParam != null) {
				footerParam.height = AbsListView.LayoutParams.WRAP_CONTENT;
				footerView.setLayoutParams(footerParam);
				footerView.invalidate();
			}
		} else {
			AbsListView.LayoutParams footerParam = (AbsListView.LayoutParams) footerView.getLayoutParams();
			if (footerParam != null) {
				footerParam.height = 1;
				footerView.setLayoutParams(footerParam);
				footerView.invalidate();
			}
		}
	}

	/**
	 * Always asks for the first page, offset 0, with the current filters. The new request id
	 * replaces the old one, so a late response to an earlier request no longer matches in update.
	 */
	void requestArtists() {
		RequestManager.getInstance().addObserver(this);
		requestId = RequestManager.getInstance().getArtistList(genreId, nameFilter, 0, nameFilterValue);
		EasyTracker.getTracker().sendEvent("artist", "browse",
				Category.fromCode(genreId).toString(), -1L);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		// Notifications without a payload are ignored.
		if (data == null) {
			return;
		}

		ApiResponse response = (ApiResponse) data;
		// Only the response to this fragment's latest artist-list request is handled; any other
		// response leaves the fragment registered.
		if (ApiMethod.GET_LIST_ARTIST.equals(response.request.method) && requestId == (Integer) response.request.data) {
			if (response.error == null) {
				// items is null before the first page and after a filter change, so this branch
				// builds the list; otherwise the response is a further page.
				if (items == null) {
					items = (List<PlainTrack>) response.data;
					// Missing extras give a total of 0, so no footer is added.
					total = response.extras == null ? 0 : response.extras.getInt("total");

					if (items == null || items.size() == 0) {
						headerView.findViewById(R.id.hd1).setVisibility(View.GONE);
						headerView.findViewById(R.id.hd2).setVisibility(View.GONE);
						LoadingViewHelper.setError(contentView, true, getResources().getString(
								R.string.error_no_data));
					} else {
						adapter = new ArtistAdapter(items, getActivity());

						bindHeader();
						setFooterVisible(false);

						// The header is added once; later filter reloads reuse it.
						if (listView.getHeaderViewsCount() == 0) {
							listView.addHeaderView(headerView);
						}

						// Footer and scroll listener are attached only while fewer items than
						// total are loaded, for example 20 of 57.
						if (items.size() < total) {
							listView.addFooterView(footerView);
							listView.setOnScrollListener(this);
						}

						listView.setAdapter(adapter);
					}

					loaded = true;
					hasError = false;
				} else {
					List<PlainTrack> moreItems = (List<PlainTrack>) response.data;
					// An empty page ends paging, even below total.
					if (moreItems == null || moreItems.size() == 0) {
						listView.setOnScrollListener(null);
						listView.removeFooterView(footerView);
					} else {
						items.addAll(moreItems);
						adapter.notifyDataSetChanged();
						// Once the count reaches total, the footer and scroll listener are
						// removed, so onScroll stops asking.
						if (items.size() >= total) {
							listView.setOnScrollListener(null);
							listView.removeFooterView(footerView);
						}
					}

					setFooterVisible(false);
					loadingMore = false;
				}
				LoadingViewHelper.setLoading(contentView, false);
			} else if (!loadingMore) {
				hasError = true;
				LoadingViewHelper.setError(contentView, true, response.error.toString()
						+ getResources().getString(R.string.error_action_tap_to_retry));
				listView.setOnTouchListener(retryTouchListener);
			} else {
				skipScroll = true;
				setFooterVisible(false);
				loadingMore = false;
			}
			// Unregisters after handling the matching response, whether it succeeded or failed.
			RequestManager.getInstance().deleteObserver(this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last visible row reaches the end; for example, first 10 plus 6 visible
		// against 16 rows. visibleItemCount > 0 skips layouts with nothing shown.
		if (!loadingMore && visibleItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
			if (!skipScroll) {
				loadingMore = true;
				setFooterVisible(true);

				RequestManager.getInstance().addObserver(this);
				RequestManager.getInstance().addObserver(this);
				// The next page starts at items.size(), the count already loaded.
				requestId = RequestManager.getInstance().getArtistList(genreId, nameFilter, items.size(), nameFilterValue);
			} else {
				skipScroll = false;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same key that onCreate reads from the arguments.
		outState.putInt("genreId", genreId);
	}

	@Override
	public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
		boolean filtered = false;
		// Genre positions 0 to 6 map to Category codes; any other position gives -1.
		if (parent == genreSpinner && genreIndex != position) {
			int cat;
			switch (position) {
			case 1:
				cat = Category.VIET_NAM.getCode();
				break;
			case 2:
				cat = Category.AU_MY.getCode();
				break;
			case 3:
				cat = Category.HAN_QUOC.getCode();
				break;
			case 4:
				cat = Category.TAU_KHUA.getCode();
				break;
			case 5:
				cat = Category.NHAT_BAN.getCode();
				break;
			case 6:
				cat = Category.HOA_TAU.getCode();
				break;

			case 0:
				cat = Category.TAT_CA.getCode();
				break;
			default:
				cat = -1;
				break;
			}

			genreId = cat;
			genreIndex = position;
			filtered = true;
		} else if (parent == nameSpinner && nameIndex != position) {

			nameFilter = SortOrder.ALPHABET;
			// Position 0 clears the name filter, and the last entry asks for "other". Each
			// position between is a letter; for example, 1 gives "A" and 3 gives "C".
			if (position == nameSpinner.getAdapter().getCount() - 1) {
				nameFilterValue = "other";
			} else if (position == 0) {
				nameFilterValue = null;
				nameFilter = null;
			} else {
				nameFilterValue = String.valueOf((char) ('A' + position - 1));
			}

			nameIndex = position;
			filtered = true;
		}

		// A changed filter discards items and adapter and resets all four status flags, so the
		// next response is taken as a first page.
		if (filtered) {
			if (items != null) {
				items.clear();
				items = null;
			}
			// Footer and scroll listener are removed, so no page request runs for the old filter.
			listView.removeFooterView(footerView);
			listView.setOnScrollListener(null);

			if (adapter != null) {
				adapter.release();
				adapter = null;
			}

			loaded = false;
			hasError = false;
			loadingMore = false;
			skipScroll = false;

			LoadingViewHelper.setError(contentView, false, null);
			LoadingViewHelper.setLoading(contentView, true);

			requestArtists();
		}
	}

	@Override
	public void onNothingSelected(IcsAdapterView<?> parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the header, and list position p maps to items[p + 7]. So position 1 opens item
		// 8, the first one not in the header grid, and positions above items.size() - 8 open
		// nothing.
		if (position > 0 && position < (items.size() - 8 + 1)) {
			Intent detailIntent = new Intent(getActivity(), ArtistActivity.class);
			detailIntent.putExtra("ea", items.get(position + 8 - 1));
			getActivity().startActivity(detailIntent);
		}
	}

	@Override
	public void onClick(View v) {
		PlainTrack item = null;
		// Header slots ll1 to ll8 open items 0 to 7; other ids open nothing.
		switch (v.getId()) {
		case R.id.ll1:
			item = items.get(0);
			break;
		case R.id.ll2:
			item = items.get(1);
			break;
		case R.id.ll3:
			item = items.get(2);
			break;
		case R.id.ll4:
			item = items.get(3);
			break;
		case R.id.ll5:
			item = items.get(4);
			break;
		case R.id.ll6:
			item = items.get(5);
			break;
		case R.id.ll7:
			item = items.get(6);
			break;
		case R.id.ll8:
			item = items.get(7);
			break;
		}

		if (item != null) {
			Intent detailIntent = new Intent(getActivity(), ArtistActivity.class);
			detailIntent.putExtra("ea", item);
			getActivity().startActivity(detailIntent);
		}
	}
}
