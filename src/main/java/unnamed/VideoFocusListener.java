/*
 * Shows the video controller while the watched view has focus, passing Integer.MAX_VALUE to show,
 * and hides it as soon as focus is lost.
 */
package unnamed;

import android.view.View;

import mp3.zing.vn.activity.SimpleVideoPlayerActivity;

public final class VideoFocusListener  implements android.view.View.OnFocusChangeListener  {
	final SimpleVideoPlayerActivity activity;

	public VideoFocusListener(SimpleVideoPlayerActivity simpleVideoPlayerActivity) {
		activity = simpleVideoPlayerActivity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus)
    {
        if(hasFocus){
        	SimpleVideoPlayerActivity.getVideoController(activity).show(0x7fffffff);
        }
        else{
        	SimpleVideoPlayerActivity.getVideoController(activity).hide();
        }	
    }
}
