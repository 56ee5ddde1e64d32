/*
 * Lets a PlaybackController follow this video view once setVideoController links them:
 * setVideoPath turns loading on, onPrepared turns it off and shows the controls, start and pause
 * refresh the pause button, and a touch-down toggles the controls. Each hook checks for a null
 * controller first.
 */
package mp3.zing.vn.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.PlaybackController;

/**
 * The platform video view driven by a PlaybackController instead of a MediaController: the
 * controller shows loading until the stream is prepared, and a tap shows or hides its controls.
 */
public class VideoView extends android.widget.VideoView implements MediaPlayer.OnPreparedListener {

	private PlaybackController controller;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVideoController(PlaybackController controller) {
		this.controller = controller;
		// Two-way link: the controller reaches this view through player.
		controller.player = this;
		// Takes the single prepared-listener slot, so a later setOnPreparedListener would replace
		// onPrepared.
		setOnPreparedListener(this);
		setOnErrorListener(controller.errorHandler1);
	}

	@Override
	public void setVideoPath(String path) {
		if (controller != null)
			controller.setLoading(true);
		super.setVideoPath(path);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (controller != null) {
			controller.duration = 0;
			controller.setLoading(false);
			controller.show(5000);
		}
	}

	@Override
	public void start() {
		// The super call comes first, so the button is refreshed after the state changes.
		super.start();
		if (controller != null)
			controller.updatePauseButton();
	}

	@Override
	public void pause() {
		super.pause();
		if (controller != null)
			controller.updatePauseButton();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (controller != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (controller.controlsVisible)
				controller.hide();
			else
				controller.show(5000);
		}
		// Every event is consumed, even without a controller.
		return true;
	}
}
