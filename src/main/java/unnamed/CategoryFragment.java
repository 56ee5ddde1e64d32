/*
 * Shows a grid of 38 music-category tiles in three sections and opens a listing screen when a tile
 * or section header is tapped. On first creation, onCreateView inflates the layout, sizes square
 * tiles from the screen width, and populateItems builds rows of three tiles, each tagged with its
 * index. onClick passes the view to getCategoryId, which turns a header id or tile tag into a
 * Category code and starts TempActivity with it. The tile position is the shared key into the URL
 * array, categoryNameIds and the switch, so the three must stay aligned. Subclasses swap the image
 * set through getImageUrls and can override onClick.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.TempActivity;

public class CategoryFragment extends Fragment implements View.OnClickListener {
	/**
	 * Cached across onCreateView calls so the grid is built only once per fragment instance.
	 */
	protected ViewGroup rootView;
	/**
	 * Pixel sizes computed once by initSizes and used for every tile and row.
	 */
	protected int itemWidth, itemHeight, itemMargin;
	/**
	 * Entry i is the image for tile i, matching categoryNameIds[i] and case i in getCategoryId;
	 * populateItems overwrites this field with whatever getImageUrls returns.
	 */
	private String[] albumImageUrls = {
			"http://images.example/mobile/genre/album/ct_vn_nhactre.jpg",
			"http://images.example/mobile/genre/album/ct_vn_nhactrutinh.jpg",
			"http://images.example/mobile/genre/album/ct_vn_rockviet.jpg",
			"http://images.example/mobile/genre/album/ct_vn_rapviet.jpg",
			"http://images.example/mobile/genre/album/ct_vn_dance.jpg",
			"http://images.example/mobile/genre/album/album_vn_quehuong.jpg",
			"http://images.example/mobile/genre/album/ct_vn_thieunhi.jpg",
			"http://images.example/mobile/genre/album/ct_vn_nhactrinh.jpg",
			"http://images.example/mobile/genre/album/album_vn_nhackoloi.jpg",
			"http://images.example/mobile/genre/album/ct_vn_cachmang.jpg",
			"http://images.example/mobile/genre/album/album_vn_nhacphim.jpg",
			"http://images.example/mobile/genre/album/album_vn_cailuong.jpg",
			"http://images.example/mobile/genre/album/ct_au_my_pop.jpg",
			"http://images.example/mobile/genre/album/ct_au_my_rock.jpg",
			"http://images.example/mobile/genre/album/ct_au_my_hiphop.jpg",
			"http://images.example/mobile/genre/album/ct_au_my_country.jpg",
			"http://images.example/mobile/genre/album/ct_au_my_electronic.jpg",
			"http://images.example/mobile/genre/album/ct_au_my_r_b_soul.jpg",
			"http://images.example/mobile/genre/album/ct_au_my_audiophile.jpg",
			"http://images.example/mobile/genre/album/album_vn_nhacphim.jpg",
			"http://images.example/mobile/genre/album/ct_au_my_hanquoc.jpg",
			"http://images.example/mobile/genre/album/ct_au_my_nhatban.jpg",
			"http://images.example/mobile/genre/album/ct_au_my_hoangu.jpg",
			"http://images.example/mobile/genre/album/album_qte_gospel.jpg",
			"http://images.example/mobile/genre/album/album_qte_indie.jpg",
			"http://images.example/mobile/genre/album/album_qte_trance.jpg",
			"http://images.example/mobile/genre/album/album_qte_blue.jpg",
			"http://images.example/mobile/genre/album/album_qte_newage.jpg",
			"http://images.example/mobile/genre/album/album_qte_folk.jpg",
			"http://images.example/mobile/genre/album/ct_hoa_tau_classical.jpg",
			"http://images.example/mobile/genre/album/ct_hoa_tau_piano.jpg",
			"http://images.example/mobile/genre/album/ct_hoa_tau_guitar.jpg",
			"http://images.example/mobile/genre/album/ct_hoa_tau_violin.jpg",
			"http://images.example/mobile/genre/album/ct_hoa_tau_nhaccudantoc.jpg",
			"http://images.example/mobile/genre/album/album_hoatau_cello.jpg",
			"http://images.example/mobile/genre/album/album_hoatau_newage.jpg",
			"http://images.example/mobile/genre/album/album_hoatau_saxo.jpg",
			"http://images.example/mobile/genre/album/album_hoatau_khac.jpg" };

	/**
	 * Title resource for each tile position; populateItems indexes it by the URL array's index, so
	 * the URL array must not be longer than these 38 entries.
	 */
	protected int[] categoryNameIds = { R.string.category_nhactre_vn,
			R.string.category_trutinh_vn, R.string.category_rock_vn,
			R.string.category_rap_vn, R.string.category_dance_vn,
			R.string.category_que_huong, R.string.category_thieunhie_vn,
			R.string.category_trinh_vn, R.string.category_khong_loi,
			R.string.category_cachmang_vn, R.string.category_nhac_phim,
			R.string.category_cai_luong, R.string.category_pop_qt,
			R.string.category_rock_qt, R.string.category_rap_qt,
			R.string.category_country_qt, R.string.category_electronic_qt,
			R.string.category_soul_qt, R.string.category_audiophile_qt,
			R.string.category_ost, R.string.category_korea_qt,
			R.string.category_japan_qt, R.string.category_china_qt,
			R.string.category_gospel, R.string.category_indie,
			R.string.category_trance, R.string.category_blue,
			R.string.category_new_age, R.string.category_folk,
			R.string.category_classic_ht, R.string.category_piano_ht,
			R.string.category_guitar_ht, R.string.category_violin_ht,
			R.string.category_nhac_cu_ht, R.string.category_cello,
			R.string.category_new_age, R.string.category_saxophone,
			R.string.category_nhac_cu_khac };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call builds the view; later calls reuse it, detaching it from its previous
		// parent first, because a View can have only one parent and adding it again would throw.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.category, null);
			initSizes();
			populateItems(inflater);
		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		// Listeners are set on every call, on both the new and the reused path.
		rootView.findViewById(R.id.header_vn).setOnClickListener(this);
		rootView.findViewById(R.id.header_quoc_te).setOnClickListener(this);
		rootView.findViewById(R.id.header_hoa_tau).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Turns LIFO mode on in the shared ImageManager while the fragment is started; onStop
		// turns it off again.
		ImageManager.getInstance().setLifo(true);
	}

	@Override
	public void onStop() {
		// Undoes the onStart setting before the superclass stops the fragment.
		ImageManager.getInstance().setLifo(false);
		super.onStop();
	}

	protected void initSizes() {
		itemMargin = (int) getResources().getDimension(R.dimen.margin_chart);
		// Three columns share the width minus four margins, e.g. a width of 720 with a margin of
		// 12 gives (720 - 48) / 3 = 224 pixels per tile.
		itemWidth = (Dimens.screenWidth - 4 * itemMargin) / 3;
		// Tiles are square.
		itemHeight = itemWidth;
	}

	protected String[] getImageUrls() {
		return albumImageUrls;
	}

	protected void populateItems(LayoutInflater inflater) {
		ImageManager imageLoader = ImageManager.getInstance();
		LinearLayout item_container_3 = null;
		LinearLayout parent = null;
		LinearLayout.LayoutParams layoutParams_img = new LinearLayout.LayoutParams(
				itemWidth, itemHeight);
		// Goes through the overridable getter so a subclass's image set drives both the loop bound
		// and the loaded images.
		albumImageUrls = getImageUrls();
		int sectionStart = 0;
		for (int i = 0; i < albumImageUrls.length; i++) {
			// Sections start at 0, 12 and 29, so the sections hold 12, 17 and 9 tiles.
			if (i == 12 || i == 29) {
				sectionStart = i;
			}
			// Column counts from the section start, e.g. i = 15 gives 0, i = 28 gives (28 - 12) %
			// 3 = 1, and i = 29 restarts at 0, so each section opens a fresh row.
			int col = (i - sectionStart) % 3;
			View item = inflater.inflate(R.layout.category_item, null);
			// The tag carries the tile index that getCategoryId reads back when the tile is
			// clicked.
			item.setTag(i);
			item.setOnClickListener(this);
			LinearLayout.LayoutParams clp = null;

			// Only the second and third tiles in a row get a left margin, so there is spacing
			// between tiles but none before the first.
			if (col != 0) { // cac phan tu cua 1 row tru phan tu dau tien
				clp = new LinearLayout.LayoutParams(itemWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				clp.leftMargin = itemMargin;
			} else {
				clp = new LinearLayout.LayoutParams(itemWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				clp.leftMargin = 0;
			}

			// set ten category - dung string resource
			TextView title = (TextView) item.findViewById(R.id.textview);
			title.setText(getString(categoryNameIds[i]));

			// set width va heigt cho imageview
			ImageView imageView = (ImageView) item.findViewById(R.id.img);
			// Shares one params object of itemWidth by itemHeight for every image so all tiles are
			// the same square.
			imageView.setLayoutParams(layoutParams_img);
			// load image
			imageLoader
					.load(albumImageUrls[i], imageView, itemWidth, itemHeight);

			// The target section changes at indexes 0, 12 and 29. Each section starts a new row,
			// because a tile's column is counted from its section's first index. parent must be
			// set at i == 0 before the first row is added.
			if (i == 0) {
				parent = (LinearLayout) rootView
						.findViewById(R.id.ll_container_vn);
			} else if (i == 12) {
				parent = (LinearLayout) rootView
						.findViewById(R.id.ll_container_qt);
			} else if (i == 29) {
				parent = (LinearLayout) rootView
						.findViewById(R.id.ll_container_ht);
			}

			// add vao tung row cho linearlayout
			if (col == 0) { // tao 1 row moi cho moi 3 o
				// Column 0 inflates a new row and attaches it to the current section container.
				item_container_3 = (LinearLayout) inflater.inflate(
						R.layout.category_item_row, null);
				item_container_3.addView(item, clp);
				parent.addView(item_container_3);
			} else {
				// Relies on the row created by an earlier iteration of the same section; this
				// holds because every section starts at column 0.
				item_container_3.addView(item, clp);
			}
		}
	}

	/**
	 * Header ids map to the three section codes; any other view must carry the Integer tag set by
	 * populateItems, and a tag with no matching case leaves the result at 0.
	 */
	protected static int getCategoryId(View v) {
		int type = 0;
		if (v.getId() == R.id.header_vn) {
			type = Category.VIET_NAM.getCode();
		} else if (v.getId() == R.id.header_quoc_te) {
			type = Category.AU_MY.getCode();
		} else if (v.getId() == R.id.header_hoa_tau) {
			type = Category.HOA_TAU.getCode();
		} else {
			// Case numbers follow the tile order, so case 12 is the first tile of the second
			// section and case 29 the first of the third.
			switch ((Integer) v.getTag()) {
			case 0:
				type = Category.NHAC_TRE.getCode();
				break;
			case 1:
				type = Category.TRU_TINH.getCode();
				break;
			case 2:
				type = Category.ROCK_VIET.getCode();
				break;
			case 3:
				type = Category.RAP_VIET.getCode();
				break;
			case 4:
				type = Category.DANCE.getCode();
				break;
			case 5:
				type = Category.QUE_HUONG.getCode();
				break;
			case 6:
				type = Category.THIEU_NHI.getCode();
				break;
			case 7:
				type = Category.NHAC_TRINH.getCode();
				break;
			case 8:
				type = Category.KHONG_LOI.getCode();
				break;
			case 9:
				type = Category.CACH_MANG.getCode();
				break;
			case 10:
				type = Category.NHAC_PHIM.getCode();
				break;
			case 11:
				type = Category.CAI_LUONG.getCode();
				break;
			case 12:
				type = Category.POP.getCode();
				break;
			case 13:
				type = Category.ROCK.getCode();
				break;
			case 14:
				type = Category.HIP_HOP.getCode();
				break;
			case 15:
				type = Category.COUNTRY.getCode();
				break;
			case 16:
				type = Category.ELECTRONIC.getCode();
				break;
			case 17:
				type = Category.R_B_SOUL.getCode();
				break;
			case 18:
				type = Category.AUDIOPHILE.getCode();
				break;
			case 19:
				type = Category.OST.getCode();
				break;
			case 20:
				type = Category.HAN_QUOC.getCode();
				break;
			case 21:
				type = Category.NHAT_BAN.getCode();
				break;
			case 22:
				type = Category.TAU_KHUA.getCode();
				break;
			case 23:
				type = Category.GOSPEL.getCode();
				break;
			case 24:
				type = Category.INDIE.getCode();
				break;
			case 25:
				type = Category.TRANCE.getCode();
				break;
			case 26:
				type = Category.BLUES.getCode();
				break;
			case 27:
				type = Category.NEW_AGE.getCode();
				break;
			case 28:
				type = Category.FOLK.getCode();
				break;
			case 29:
				type = Category.CLASSICAL.getCode();
				break;
			case 30:
				type = Category.PIANO.getCode();
				break;
			case 31:
				type = Category.GUITAR.getCode();
				break;
			case 32:
				type = Category.VIOLIN.getCode();
				break;
			case 33:
				type = Category.NHAC_CU_DAN_TOC.getCode();
				break;
			case 34:
				type = Category.CELLO.getCode();
				break;
			case 35:
				type = Category.NEW_AGE_HT.getCode();
				break;
			case 36:
				type = Category.SAXOPHONE.getCode();
				break;
			case 37:
				type = Category.OTHER_HT.getCode();
				break;
			}
		}
		return type;
	}

	@Override
	public void onClick(View v) {
		int categoryId = getCategoryId(v);
		Intent intent = new Intent(getActivity(), TempActivity.class);
		// The type extra 0 marks this screen's clicks; the subclass sends 2 instead, with the same
		// id.
		intent.putExtra("type", (byte) 0);
		intent.putExtra("id", categoryId);
		getActivity().startActivity(intent);
	}

}
