/*
 * Handles a pick in the video player's share menu by starting the chosen share intent through the
 * player activity, and always returns true.
 */
package unnamed;

import android.content.Intent;

import com.actionbarsherlock.widget.ShareActionProvider;

import mp3.zing.vn.activity.VideoPlayerActivity;

public final class ShareTargetListener
    implements ShareActionProvider.OnShareTargetSelectedListener
{

    final VideoPlayerActivity activity;

    public ShareTargetListener(VideoPlayerActivity videoplayeractivity)
    {
        activity = videoplayeractivity;
    }

    @Override
    public final boolean onShareTargetSelected(ShareActionProvider shareactionprovider, Intent intent)
    {
        activity.startActivity(intent);
        return true;
    }
}
