/*
 * Builds a three-column grid of video genre tiles in three containers. Each tile takes its name
 * from categoryNameIds and its image from the URL at the same index, loaded at the computed tile
 * size. Tapping a tile opens TempActivity with the genre id. initSizes must run before
 * populateItems, since tile sizes come from there.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.TempActivity;

public final class VideoGenreFragment extends CategoryFragment {
	/**
	 * Order matters: the index picks a tile's name, image, tag and container. Indices 0–11 go to
	 * the first container, 12–28 to the second and 29–37 to the third, 38 entries in all.
	 */
	private String[] genreImageUrls = new String[] { "http://img.example/mobile/genre/video/video_vn_nhactre.jpg",
			"http://img.example/mobile/genre/video/video_vn_nhactrutinh.jpg",
			"http://img.example/mobile/genre/video/video_vn_rockviet.jpg",
			"http://img.example/mobile/genre/video/video_vn_rapviet.jpg",
			"http://img.example/mobile/genre/video/video_vn_dance.jpg",
			"http://img.example/mobile/genre/video/video_vn_quehuong.jpg",
			"http://img.example/mobile/genre/video/video_vn_thieunhi.jpg",
			"http://img.example/mobile/genre/video/video_vn_nhactrinh.jpg",
			"http://img.example/mobile/genre/video/video_vn_nhackoloi.jpg",
			"http://img.example/mobile/genre/video/video_vn_nhaccachmang.jpg",
			"http://img.example/mobile/genre/video/video_vn_ost.jpg",
			"http://img.example/mobile/genre/video/video_vn_cailuong.jpg",

			"http://img.example/mobile/genre/video/video_au_my_pop.jpg",
			"http://img.example/mobile/genre/video/video_au_my_rock.jpg",
			"http://img.example/mobile/genre/video/video_au_my_hiphop.jpg",
			"http://img.example/mobile/genre/video/video_au_my_country.jpg",
			"http://img.example/mobile/genre/video/video_au_my_electronic.jpg",
			"http://img.example/mobile/genre/video/video_au_my_r_b_soul.jpg",
			"http://img.example/mobile/genre/video/video_au_my_audiophile.jpg",
			"http://img.example/mobile/genre/video/video_vn_ost.jpg",
			"http://img.example/mobile/genre/video/video_au_my_hanquoc.jpg",
			"http://img.example/mobile/genre/video/video_au_my_nhatban.jpg",
			"http://img.example/mobile/genre/video/video_au_my_hoa.jpg",

			"http://img.example/mobile/genre/video/video_qte_gospel.jpg",
			"http://img.example/mobile/genre/video/video_qte_indie.jpg",
			"http://img.example/mobile/genre/video/video_qte_trance.jpg",
			"http://img.example/mobile/genre/video/video_qte_blue.jpg",
			"http://img.example/mobile/genre/video/video_qte_newage.jpg",
			"http://img.example/mobile/genre/video/video_qte_folk.jpg",

			"http://img.example/mobile/genre/video/video_hoa_tau_classical.jpg",
			"http://img.example/mobile/genre/video/video_hoa_tau_piano.jpg",
			"http://img.example/mobile/genre/video/video_hoa_tau_guitar.jpg",
			"http://img.example/mobile/genre/video/video_hoa_tau_violin.jpg",
			"http://img.example/mobile/genre/video/video_hoa_tau_nhaccudantoc.jpg",
			"http://img.example/mobile/genre/video/video_hoatau_cello.jpg",
			"http://img.example/mobile/genre/video/video_hoatau_newage.jpg",
			"http://img.example/mobile/genre/video/video_hoatau_saxo.jpg",
			"http://img.example/mobile/genre/video/video_hoatau_khac.jpg"};

	@Override
    protected void initSizes() {
		itemMargin = (int) getResources().getDimension(R.dimen.margin_chart);
		// Three tiles share the width left after four margins. For example, width 1080 and margin
		// 12 give (1080 − 48) / 3 = 344.
		itemWidth = (Dimens.screenWidth - itemMargin * 4) / 3;
		// The height keeps a 195:345 ratio to the width with integer division, so 344 gives 67080
		// / 345 = 194.
		itemHeight = itemWidth * 195 / 345;
	}

	@Override
	protected void populateItems(LayoutInflater layoutInflater) {
		ImageManager imgRequestMgr = ImageManager.getInstance();
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
		LinearLayout itemRow = null;
		LinearLayout containerView = null;
        for (int i = 0; i < this.genreImageUrls.length; i++) {
            View itemView = layoutInflater.inflate(R.layout.category_item, null);
            // The tag stores the array index, which the click handler gets through the clicked
            // view.
            itemView.setTag(Integer.valueOf(i));
            itemView.setOnClickListener(this);
            // The third section starts at 29, which is not a multiple of 3, so its position is
            // counted from 29. For example, i = 29 gives column 0 instead of 29 % 3 = 2. The
            // second section starts at 12, a multiple of 3, so it needs no offset.
            int col = (i < 29 ? i : i - 29) % 3;
            LinearLayout.LayoutParams itemRowParams;
            // Only the second and third tiles of a row get a left margin, so the first tile sits
            // flush with the row's start.
            if (col != 0) {
                itemRowParams = new LinearLayout.LayoutParams(this.itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemRowParams.leftMargin = this.itemMargin;
            } else {
                itemRowParams = new LinearLayout.LayoutParams(this.itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                itemRowParams.leftMargin = 0;
            }
            TextView txtGenre = (TextView) itemView.findViewById(R.id.textview);
            // categoryNameIds must have at least as many entries as the URL array, in the same
            // order.
            txtGenre.setText(getString(categoryNameIds[i]));
            ImageView genreImg = (ImageView) itemView.findViewById(R.id.img);
			genreImg.setLayoutParams(itemParams);
            imgRequestMgr.load(this.genreImageUrls[i], genreImg, this.itemWidth, this.itemHeight);
            // containerView is null until index 0 sets it. The switch points 12 and 29 must match
            // the section starts used for the column calculation.
            if (i == 0) {
                containerView = (LinearLayout) this.rootView.findViewById(R.id.ll_container_vn);
            } else if (i == 12) {
                containerView = (LinearLayout) this.rootView.findViewById(R.id.ll_container_qt);
            } else if (i == 29) {
                containerView = (LinearLayout) this.rootView.findViewById(R.id.ll_container_ht);
            }
            // A new row is inflated only when the position within the section is a multiple of 3.
            // Other tiles are appended to the most recent row.
            if (col == 0) {
                itemRow = (LinearLayout) layoutInflater.inflate(R.layout.category_item_row, null);
                itemRow.addView(itemView, itemRowParams);
                // The row is attached when created, so tiles added to it later show up without
                // being added again.
                containerView.addView(itemRow);
            } else {
                // itemRow is never null here, because each section begins at column 0 and creates
                // a row first.
                itemRow.addView(itemView, itemRowParams);
            }
        }
	}

	@Override
	public void onClick(View view) {
        // getCategoryId receives the clicked tile, whose tag holds its index into the genre
        // arrays.
        int genreId = getCategoryId(view);
        Intent intent = new Intent(this.getActivity(), TempActivity.class);
        intent.putExtra("type", (byte) 1);
        intent.putExtra("id", genreId);
        this.getActivity().startActivity(intent);
	}
}
