package mp3.zing.vn;

import android.content.DialogInterface;

/**
 * Yes to quitting the song list while music plays: the screen closes with a fade.
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
	final HotSongListActivity activity;

	PositiveClickListener(HotSongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
