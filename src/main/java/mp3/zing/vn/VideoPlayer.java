/*
 * Replaces the screen with a WebView, built on the application context, that loads one fixed video
 * URL.
 */
package mp3.zing.vn;

import android.os.Bundle;
import android.webkit.WebView;

public class VideoPlayer extends ZingMp3Activity{
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView wv = new WebView(this.getApplicationContext());
		wv.loadUrl("http://video.example/zv/sample.flv");
		setContentView(wv);
	}

}
