package mp3.zing.vn;

import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.player.PlayerActivity;

/**
 * Picking a song name among ShowAllLocalSongs' search suggestions plays the device's songs from
 * that song on, then opens the player.
 */
final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final ShowAllLocalSongs owner;

	SuggestionItemClickListener(ShowAllLocalSongs owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = (String) parent.getItemAtPosition(position);
		int index = owner.songGroups.getSongNames().indexOf(name);
		if (index >= 0) {
			ZibaApp.getInstance().playSongs(owner.songGroups, index);
			PlayerActivity.reopenPlayer(owner);
		}
	}
}
