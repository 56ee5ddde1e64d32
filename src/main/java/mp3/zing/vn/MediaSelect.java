package mp3.zing.vn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mp3.zing.vn.activity.Mp3PlayerActivity;
import mp3.zing.vn.dao.ZingMp3;
import unnamed.IPlayerControl;

/**
 * Opened by the chart after a song was handed to the player: shows the chosen song and offers to
 * listen to it in the player screen, or to go back to the chart while it plays.
 */
public class MediaSelect extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp3_media_select);
		((TextView) findViewById(R.id.tvTitle)).setText(getChosenTitle());
		((Button) findViewById(R.id.btListen)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MediaSelect.this, Mp3PlayerActivity.class));
				finish();
			}
		});
		((Button) findViewById(R.id.btBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** "title - artist" of the player's current song, or the screen's title while none is set. */
	private String getChosenTitle() {
		IPlayerControl player = ZibaApp.getInstance().getPlayer();
		try {
			ZingMp3 song = player != null ? player.getCurrentSong() : null;
			if (song != null)
				return song.getTitle() + " - " + song.getArtist();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getString(R.string.mp3_media_select_title);
	}
}
