/*
 * Lists the sub-genres of a genre whose id and name arrive as the genre_id and genre_name intent
 * extras. setupHeader reads these extras and titles the top bar, falling back to a default genre
 * label. loadData requests sub-genres for genreId. If the result list is empty, the genre's own
 * content screen opens and this screen closes; otherwise each row opens ShowGenreContent for the
 * tapped sub-genre.
 */
package mp3.zing.vn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.GenreItem;
import mp3.zing.vn.data.entities.GenreList;
import mp3.zing.vn.ui.views.TopBar;

public class ShowSubGenresList extends NewListWithFramesActivity {

	GenreList genreList;
	private String genreId, genreName;

	private final void openGenreContent(String genreName, String genreId) {
		Intent intent = new Intent(this, ShowGenreContent.class);
		// Uses the same extra keys this screen reads, so a genre screen can be opened by either
		// activity.
		intent.putExtra("genre_id", genreId);
		intent.putExtra("genre_name", genreName);
		startActivity(intent);

	}

	@Override
	protected final void loadContent() {
		DataManager.getInstance();
		DataManager.requestSubGenres(this, genreId);
	}

	@Override
	public final void onDataLoaded(Object data) {
		if (data instanceof GenreList) {
			genreList = (GenreList) data;
			// no sub genres: open the genre itself
			if (genreList.isEmpty()) {
				openGenreContent(genreName, this.genreId);
				// Finishing after the launch keeps an empty list screen out of the back stack.
				finish();
				return;
			}
			GenreListAdapter ad = new GenreListAdapter(genreList);

			this.setListAdapter(ad, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 indexes genreList in the order the adapter shows it.
					GenreItem genrei = (GenreItem) genreList.get(arg2);
					openGenreContent(genrei.getName(), genrei.getId());
				}

			});
		}

	}

	@Override
	protected final void setupHeader() {

		Intent intent = getIntent();
		genreId = intent.getStringExtra("genre_id");
		genreName = intent.getStringExtra("genre_name");
		if (genreId == null) {
			this.finish();
		}
		if (genreName == null) {
			// Only the title falls back to a default. A missing genreId finishes the screen
			// instead.
			genreName = this.getString(R.string.mp3_genre);
		}

		TopBar tb = (TopBar) findViewById(R.id.topbar);
		tb.setActivity(this);
		tb.setTitle(genreName);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.mp3n_list_and_topbar_home_wo_toptabs;
	}

	@Override
	protected final void loadData() {
		loadContent();
	}
}
