/*
 * Shows local artists in an expandable list, switching among the children of the main frame
 * layout: child 1 while loading, child 0 once data arrives and child 2 on error. Each onResume
 * shows the loading child and requests the artists again. onDataLoaded builds the adapter, expands
 * every group and wires child clicks.
 */
package mp3.zing.vn;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.ArtistList;
import mp3.zing.vn.ui.adapters.ArtistAdapter;
import mp3.zing.vn.ui.views.TopBar;
import sonph.lib.zing.vn.callback.PlaybackCallback;

public class ShowLocalArtists extends ZingMp3Activity implements
		PlaybackCallback {

	private ExpandableListView artistList;
	private TopBar topBar;

	private ArtistList artists;
	
	ArtistAdapter artistAdapter;

	/**
	 * Makes the child at index visible and every other child invisible; an index out of range
	 * hides all children.
	 */
	private void showLayoutAt(int index) {
		FrameLayout layout = (FrameLayout) findViewById(R.id.mainlayout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);			
		}
	}

	@Override
	public final void onError(int errorCode) {
		showLayoutAt(2);
	}

	@Override
	public final void onDataLoaded(Object dataObject) {
		// artists
		if (dataObject instanceof ArtistList) {
			artists = (ArtistList) dataObject;
			// An empty list keeps any earlier adapter, but child 0 is still shown.
			if (artists.size() != 0) {
				artistAdapter = new ArtistAdapter(artists);
				artistList.setAdapter(artistAdapter);
				for (int i = 0; i < artistAdapter.getGroupCount(); i++)
					artistList.expandGroup(i);
				artistList.setOnChildClickListener(new ArtistChildClickListener(this));
			}
			showLayoutAt(0);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp3n_local_artists);
		artistList = (ExpandableListView) findViewById(R.id.exp_list);
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setActivity(this);
		topBar.setTitle(R.string.mp3_artists);

	}

	@Override
	public void onResume() {
		super.onResume();

		showLayoutAt(1);
		DataManager.getInstance().loadLocalArtists(this);

	}

}
