/*
 * Reuses the whole category grid, headers and click mapping but shows a different set of tile
 * images and tags the launched screen with a different type. The superclass builds the tiles from
 * getImageUrls, which here returns this class's array, and onClick sends the same category code
 * with type 2 rather than 0.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import mp3.zing.vn.activity.TempActivity;

public final class Top100Fragment extends CategoryFragment {
	/**
	 * Holds 38 entries in the same tile order as the superclass titles and switch cases; an
	 * entry's position, not its content, decides which category it opens.
	 */
	private String[] top100ImageUrls = {
			"http://images.example/mobile/top100/top100_vn_nhactre.jpg",
			"http://images.example/mobile/top100/top100_vn_nhactrutinh.jpg",
			"http://images.example/mobile/top100/top100_vn_rockviet.jpg",
			"http://images.example/mobile/top100/top100_vn_rapviet.jpg",
			"http://images.example/mobile/top100/top100_vn_dance.jpg",
			"http://images.example/mobile/top100/top100_vn_quehuong.jpg",
			"http://images.example/mobile/top100/top100_vn_thieunhi.jpg",
			"http://images.example/mobile/top100/top100_vn_nhactrinh.jpg",
			"http://images.example/mobile/top100/top100_vn_nhackoloi.jpg",
			"http://images.example/mobile/top100/top100_vn_nhaccachmang.jpg",
			"http://images.example/mobile/top100/top100_vn_nhacphim.jpg",
			"http://images.example/mobile/top100/top100_vn_cailuong.jpg",
			"http://images.example/mobile/top100/top100_au_my_pop.jpg",
			"http://images.example/mobile/top100/top100_au_my_rock.jpg",
			"http://images.example/mobile/top100/top100_au_my_hiphop.jpg",
			"http://images.example/mobile/top100/top100_au_my_country.jpg",
			"http://images.example/mobile/top100/top100_au_my_electronic.jpg",
			"http://images.example/mobile/top100/top100_au_my_r_b_soul.jpg",
			"http://images.example/mobile/top100/top100_au_my_audiophile.jpg",
			"http://images.example/mobile/top100/top100_vn_nhacphim.jpg",
			"http://images.example/mobile/top100/top100_au_my_hanquoc.jpg",
			"http://images.example/mobile/top100/top100_au_my_nhatban.jpg",
			"http://images.example/mobile/top100/top100_au_my_hoa.jpg",
			"http://images.example/mobile/top100/top100_qte_gospel.jpg",
			"http://images.example/mobile/top100/top100_qte_indie.jpg",
			"http://images.example/mobile/top100/top100_qte_trance.jpg",
			"http://images.example/mobile/top100/top100_qte_blue.jpg",
			"http://images.example/mobile/top100/top100_qte_newage.jpg",
			"http://images.example/mobile/top100/top100_qte_folk.jpg",
			"http://images.example/mobile/top100/top100_hoatau_classical.jpg",
			"http://images.example/mobile/top100/top100_hoatau_piano.jpg",
			"http://images.example/mobile/top100/top100_hoatau_guitar.jpg",
			"http://images.example/mobile/top100/top100_hoatau_violin.jpg",
			"http://images.example/mobile/top100/top100_hoatau_nhaccudantoc.jpg",
			"http://images.example/mobile/top100/top100_hoatau_cello.jpg",
			"http://images.example/mobile/top100/top100_hoatau_newage.jpg",
			"http://images.example/mobile/top100/top100_hoatau_saxo.jpg",
			"http://images.example/mobile/top100/top100_hoatau_khac.jpg", };

	/**
	 * Called from populateItems on the first onCreateView, after construction, so this field is
	 * already initialized; the superclass then stores this array in its own URL field.
	 */
	@Override
	protected String[] getImageUrls() {
		return top100ImageUrls;
	}

	/**
	 * Same launch as the superclass except that the type extra is 2, letting TempActivity tell
	 * these clicks from plain category clicks.
	 */
	@Override
	public void onClick(View v) {
		int categoryId = getCategoryId(v);
		Intent intent = new Intent(getActivity(), TempActivity.class);
		intent.putExtra("type", (byte) 2);
		intent.putExtra("id", categoryId);
		getActivity().startActivity(intent);
	}
}
