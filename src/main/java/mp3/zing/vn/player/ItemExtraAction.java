package mp3.zing.vn.player;

import android.view.View;
import android.widget.Button;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.SongItem;
import zing.vn.android.quickaction.QuickAction;

/** The share action of a song's quick actions: shares a link to the chosen song. */
final class ItemExtraAction extends Button implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final int position;
	final QuickAction qa;

	ItemExtraAction(RemotePlayerActivity activity, int position, QuickAction qa) {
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
		RemotePlayerActivity.shareSong(activity, (SongItem) activity.songs.get(position));
	}
}
