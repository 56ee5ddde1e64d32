/*
 * Lists hot artists inside the list-with-frames screen supplied by the superclass. loadData
 * switches to frame 1 and then requests the artists from DataManager. The result comes back
 * through onDataLoaded, which installs an ArtistsAdapter together with an ArtistItemClickListener.
 */
package mp3.zing.vn;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.ArtistList;
import mp3.zing.vn.ui.adapters.ArtistsAdapter;
import mp3.zing.vn.ui.views.TopBar;

public class ShowAllArtists extends NewListWithFramesActivity {

	@Override
	protected final void loadContent() {
		// Both numeric arguments are passed as strings, and this activity receives the result in
		// onDataLoaded.
		DataManager.getInstance().loadHotArtists(this, "1", "100");
	}

	ArtistList artistList;
	
	@Override
	public final void onDataLoaded(Object data) {
		// The cast expects the callback to deliver an ArtistList; any other type throws
		// ClassCastException here.
		artistList = (ArtistList) data;
		final ArtistItemClickListener onItemListencer = new ArtistItemClickListener(this);
		setListAdapter(new ArtistsAdapter(this, artistList, extras), onItemListencer);
	}

	@Override
	protected final void setupHeader() {
		TopBar topbar = (TopBar)this.findViewById(R.id.topbar);
		topbar.setActivity(this);
		topbar.setTitle(R.string.mp3_hot_artists);		
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.mp3n_list_and_topbar_home_wo_toptabs;
	}

	@Override
	protected final void loadData() {
		// The frame switches before the request starts, so the change is visible while the data
		// loads.
		showFrame(1);
		loadContent();
	}
}
