/*
 * Plays one video whose location arrives in the "video_path" intent extra. The path is first
 * passed through AppLog.resolvePath and then played in the layout's VideoView with standard media
 * controls. Any failure logs the exception, shows a connection-failure toast and closes the
 * activity.
 */
package mp3.zing.vn;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import mp3.zing.vn.util.AppLog;

public class ShowAVideo extends ZingMp3Activity {

	private String videoPath;
	private VideoView videoView;
	
	@Override
	public void onCreate(Bundle icicle) { 
		super.onCreate(icicle); 
		setContentView(R.layout.videoview);
		
		videoView = (VideoView)this.findViewById(R.id.surface_view);

		// Any exception thrown while reading, resolving, parsing or starting the video ends up in
		// the catch below.
		try {
			videoPath = getIntent().getStringExtra("video_path");
			videoPath = AppLog.resolvePath(videoPath);
			AppLog.logInfo("Video path: " + videoPath);
			
			videoView.setVideoURI(Uri.parse(videoPath));
			// MediaController supplies the play, pause and seek overlay for the VideoView.
			videoView.setMediaController(new MediaController(this));
			videoView.requestFocus();		
			videoView.start(); 
		} 
		catch (Exception e) { 
			AppLog.logException(e, this);
			AppLog.showToast(R.string.mp3_server_connection_failed_try_again);
			this.finish();
		}
	}
}
