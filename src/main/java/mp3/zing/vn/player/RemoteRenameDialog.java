package mp3.zing.vn.player;

import mp3.zing.vn.HotSongsRenameDialog;

/** Renames the chosen song on the device; the player's list (its protected adapter) shows the new name. */
final class RemoteRenameDialog extends HotSongsRenameDialog {

	RemoteRenameDialog(RemotePlayerActivity context, RemotePlayerActivity owner) {
		super(context, owner);
	}

	@Override
	protected void listChanged() {
		RemotePlayerActivity player = (RemotePlayerActivity) owner;
		if (player.songAdapter != null)
			player.songAdapter.notifyDataSetChanged();
	}
}
