package mp3.zing.vn.player;

import android.view.View;
import android.widget.Button;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** The share action of the player's quick actions: shares a link to the playing (or chosen) song. */
final class ExtraAction extends Button implements View.OnClickListener {
	final RemotePlayerActivity activity;
	/** The chosen song's place in the list, or -1 for the playing song. */
	final int position;
	final QuickAction qa;

	ExtraAction(RemotePlayerActivity activity, QuickAction qa) {
		this(activity, -1, qa);
	}

	ExtraAction(RemotePlayerActivity activity, int position, QuickAction qa) {
		super(activity);
		this.activity = activity;
		this.position = position;
		this.qa = qa;
		setText(R.string.share);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		try {
			RemotePlayerActivity.shareSong(activity, position < 0 ? activity.remote.getCurrentSong()
					: (SongItem) activity.songs.get(position));
		} catch (Exception e) {
		}
	}
}
