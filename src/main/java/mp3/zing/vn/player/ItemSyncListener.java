package mp3.zing.vn.player;

import android.view.View;

import zing.vn.android.quickaction.QuickAction;

/** Synchronize from a song's actions: the whole list, as the player's synchronize does. */
final class ItemSyncListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final QuickAction qa;

	ItemSyncListener(RemotePlayerActivity activity, QuickAction qa) {
		this.activity = activity;
		this.qa = qa;
	}

	@Override
	public void onClick(View v) {
		qa.dismiss();
		new SyncListener(activity, qa).onClick(v);
	}
}
