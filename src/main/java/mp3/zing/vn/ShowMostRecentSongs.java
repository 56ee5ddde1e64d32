/*
 * Starts the remote player activity with the most recent songs list type as an extra, then
 * finishes at once, so it never stays on the back stack.
 */
package mp3.zing.vn;

import android.content.Intent;
import android.os.Bundle;

import mp3.zing.vn.player.RemotePlayerActivity;

public class ShowMostRecentSongs extends ZingMp3Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, RemotePlayerActivity.class);
		intent.putExtra("song list type", "most recent songs");
		startActivity(intent);
		finish();
	}
}
