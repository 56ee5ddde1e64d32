/*
 * One-shot page listener for the video player. On a scroll state of 1 or 2, it raises the pager's
 * offscreen page limit to 2 and clears the pager's page-change listener, so later scrolls do not
 * reach it.
 */
package unnamed;

import mp3.zing.vn.activity.VideoPlayerActivity;

public final class VideoPageChangeListener extends PageChangeListener
{

    final VideoPlayerActivity activity;

    private VideoPageChangeListener(VideoPlayerActivity videoplayeractivity)
    {
        super();
        activity = videoplayeractivity;
    }

    public VideoPageChangeListener(VideoPlayerActivity videoplayeractivity, byte byte0)
    {
        this(videoplayeractivity);
    }

    @Override
    public final void onScrollStateChanged(int i)
    {
        if (i == 1 || i == 2)
        {
            VideoPlayerActivity.getPager(activity).setOffscreenPageLimit(2);
            VideoPlayerActivity.getPager(activity).setOnPageChangeListener(null);
        }
    }
}
