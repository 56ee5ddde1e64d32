/*
 * Receives MediaPlayer buffering updates, stores the latest percentage on the service, and
 * broadcasts it with the value under the "percent" extra.
 */
package mp3.zing.vn.player;

import android.content.Intent;
import android.media.MediaPlayer;

/** Keeps the stream's buffered percentage and tells the screen ("mp3.zing.vn.buffer"). */
final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final ZingMp3Service service;

	BufferingListener(ZingMp3Service service) {
		this.service = service;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
		// MediaPlayer reports how much of the stream is buffered, as a percentage.
		service.bufferPercent = percent;
		Intent intent = new Intent("mp3.zing.vn.buffer");
		intent.putExtra("percent", percent);
		service.sendBroadcast(intent);
	}
}
