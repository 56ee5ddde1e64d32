package mp3.zing.vn;

import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.data.entities.SongItem;

/**
 * A long press on a found song opens its song options (dialog 2).
 */
final class SongItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final NewSearchActivity activity;

	SongItemLongClickListener(NewSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof SongItem))
			return false;
		activity.selectedSong = (SongItem) item;
		activity.dialogTitle = activity.selectedSong.getName();
		activity.showDialog(2);
		return true;
	}
}
