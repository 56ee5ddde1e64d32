/*
 * Reacts to a choice in the video player's quality spinner. When the chosen position differs from
 * the stored selected quality, it maps the spinner label at that position to a VideoQuality and
 * restarts playback with that stream's URL. Only after that does it store the new position, so
 * reselecting the current quality does nothing.
 */
package unnamed;

import android.view.View;

import com.actionbarsherlock.internal.widget.IcsAdapterView;

import mp3.zing.vn.activity.VideoPlayerActivity;

public final class QualitySelectListener
    implements IcsAdapterView.OnItemSelectedListener
{

    final VideoPlayerActivity activity;

    public QualitySelectListener(VideoPlayerActivity videoplayeractivity)
    {
        activity = videoplayeractivity;
    }

    @Override
    public final void onItemSelected(IcsAdapterView<?> icsadapterview, View view, int i, long l)
    {
        if (VideoPlayerActivity.getSelectedQuality(activity) != i)
        {
            VideoPlayerActivity.playVideo(activity, true, VideoPlayerActivity.getVideo(activity).getStream(VideoQuality.fromLabel(VideoPlayerActivity.getQualitySpinner(activity).getItemAtPosition(i).toString())).getUrl());
            VideoPlayerActivity.setSelectedQuality(activity, i);
        }
    }

    @Override
    public final void onNothingSelected(IcsAdapterView<?> icsadapterview)
    {
    }
}
