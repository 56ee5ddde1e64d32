package mp3.zing.vn;

import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.PlaylistItem;
import mp3.zing.vn.data.entities.RequestType;
import mp3.zing.vn.data.entities.ResponseEvent;
import unnamed.ApiMethod;
import unnamed.ApiResponse;
import unnamed.RequestManager;

/**
 * A long press on a found album adds it to the account's favourite albums, behind the wait dialog
 * (1); the screen answers ADD_PLAYLIST_2_FAVORITE, or its error.
 */
final class AlbumItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final NewSearchActivity activity;

	AlbumItemLongClickListener(NewSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof PlaylistItem))
			return false;
		final PlaylistItem album = (PlaylistItem) item;
		activity.showDialog(1);
		DataManager.answer(ApiMethod.ADD_TO_FAV, album.getKey(), activity, new DataManager.Reader() {
			public Object read(ApiResponse response) {
				return new ResponseEvent(RequestType.ADD_PLAYLIST_2_FAVORITE, album);
			}
		});
		RequestManager.getInstance().addToFavourite(1, album.getKey());
		return true;
	}
}
