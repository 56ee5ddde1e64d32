package mp3.zing.vn.player;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a row of the play list plays that song. */
final class PlayListItemClickListener implements AdapterView.OnItemClickListener {
	final PlayerActivity activity;

	PlayListItemClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			activity.playerService.playAt(position);
		} catch (Exception e) {
		}
	}
}
