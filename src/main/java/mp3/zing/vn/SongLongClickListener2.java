package mp3.zing.vn;

import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.data.entities.SongItem;

/**
 * A long press on a song of the song list opens its song options (dialog 0).
 */
final class SongLongClickListener2 implements AdapterView.OnItemLongClickListener {
	final HotSongListActivity activity;

	SongLongClickListener2(HotSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof SongItem))
			return false;
		activity.selectedSong = (SongItem) item;
		activity.dialogTitle = activity.selectedSong.getName();
		activity.showDialog(0);
		return true;
	}
}
