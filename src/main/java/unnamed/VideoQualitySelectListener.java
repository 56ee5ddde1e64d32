/*
 * Switches playback to the stream whose quality label is picked in the spinner.
 */
package unnamed;

import android.view.View;

import com.actionbarsherlock.internal.widget.IcsAdapterView;

import mp3.zing.vn.activity.SimpleVideoPlayerActivity;

public final class VideoQualitySelectListener implements IcsAdapterView.OnItemSelectedListener {

	final SimpleVideoPlayerActivity activity;

	public VideoQualitySelectListener(SimpleVideoPlayerActivity simpleVideoPlayerActivity) {
		activity = simpleVideoPlayerActivity;
	}
	
	@Override
	public final void onItemSelected(IcsAdapterView<?> adapterview, View view, int position, long id)
    {
        // Picking the stored index again does nothing, so only a real change restarts playback.
        // Example: with index 1 stored, choosing item 2 maps its label through
        // VideoQuality.fromLabel, plays that stream's URL, and stores 2 only after playVideo
        // returns.
        if(SimpleVideoPlayerActivity.getQualityIndex(activity) != position)
        {
            String s = SimpleVideoPlayerActivity.getQualitySpinner(activity).getItemAtPosition(position).toString();
            String s1 = SimpleVideoPlayerActivity.getVideo(activity).getStream(VideoQuality.fromLabel(s)).getUrl();
            SimpleVideoPlayerActivity.playVideo(activity,true,s1);
            SimpleVideoPlayerActivity.setQualityIndex(activity,position);
        }
    }

    @Override
    public final void onNothingSelected(IcsAdapterView<?> icsadapterview)
    {
		//Do nothing
    }
}
