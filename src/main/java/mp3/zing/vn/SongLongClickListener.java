/*
 * Keeps the pressed song and its name in the host screen's own fields, whose names differ for each
 * of the five screen types, then shows that screen's options dialog.
 */
package mp3.zing.vn;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.data.entities.SongItem;

/**
 * A long press on a song row opens the screen's song options (dialog 0, the search screen's 2) for that song.
 */
final class SongLongClickListener implements AdapterView.OnItemLongClickListener {
	final Activity activity;

	SongLongClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Header, footer and other non-song rows return false, so the press is not consumed and no
		// dialog opens.
		if (!(item instanceof SongItem))
			return false;
		SongItem song = (SongItem) item;
		// A host of any other type gets nothing stored, but the dialog below is still shown.
		if (activity instanceof ShowArtistIntro) {
			((ShowArtistIntro) activity).selectedSong = song;
			((ShowArtistIntro) activity).songTitle = song.getName();
		} else if (activity instanceof ShowGenreContent) {
			((ShowGenreContent) activity).selectedSong = song;
			((ShowGenreContent) activity).pendingValue = song.getName();
		} else if (activity instanceof OfflineSongsList) {
			((OfflineSongsList) activity).selectedSong = song;
			((OfflineSongsList) activity).dialogArg = song.getName();
		} else if (activity instanceof HotSongListActivity) {
			((HotSongListActivity) activity).selectedSong = song;
			((HotSongListActivity) activity).dialogTitle = song.getName();
		} else if (activity instanceof NewSearchActivity) {
			((NewSearchActivity) activity).selectedSong = song;
			((NewSearchActivity) activity).dialogTitle = song.getName();
		}
		// The fields are filled before showDialog so they are in place when the dialog is built;
		// e.g. NewSearchActivity shows id 2, ShowGenreContent id 0.
		activity.showDialog(activity instanceof NewSearchActivity ? 2 : 0);
		// Returning true consumes the press, so no ordinary click follows it.
		return true;
	}
}
