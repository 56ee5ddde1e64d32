/*
 * Shows the genre list: loadContent and loadData both ask DataManager for genres, and onDataLoaded
 * installs a list adapter and click listener once a GenreList arrives, ignoring any other type.
 */
package mp3.zing.vn;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.GenreList;
import mp3.zing.vn.ui.views.TopBar;

/**
 * shows the list of music genres
 */
public class ShowGenreList extends NewListWithFramesActivity {

	private TopBar topBar;

	GenreList genres = null;

	@Override
	protected final void loadContent() {
		DataManager.getInstance().loadGenres(this);
	}

	@Override
	public final void onDataLoaded(Object obj) {

		// genres
		if (obj instanceof GenreList) {
			genres = (GenreList) obj;
			setListAdapter(new GenreListAdapter(genres), new GenreClickListener(this));
		}
	}

	@Override
	protected final void setupHeader() {
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setActivity(this);
		topBar.setTitle(R.string.mp3_genre);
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
