/*
 * Resolves the current video's stream URLs before playback. On the worker thread it copies the
 * URLs of the qualities present into an array, in the fixed order 1080p, 720p, 480p, 360p, 240p.
 * It follows each URL's redirects by reading Location headers, then writes the final URLs back as
 * new VideoStream entries, walking the same order. On the UI thread, onPostExecute marks the video
 * loaded and, if the activity is started, fills the quality spinner, clears the loading state and
 * plays the selected stream.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import mp3.zing.vn.activity.VideoPlayerActivity;

public final class VideoPlayerUrlResolveTask extends AsyncTask
{

    private HttpURLConnection connection;
    final VideoPlayerActivity activity;
    private String urls[];

    public VideoPlayerUrlResolveTask(VideoPlayerActivity videoplayeractivity)
    {
        super();
        activity = videoplayeractivity;
    }

    private VideoInfo resolveStreamUrls()
    {
        int l = 1;
        // Slots are filled densely, because i advances only for qualities that are present. For a
        // video with only 720p and 360p, urls[0] holds 720p and urls[1] holds 360p.
        urls = new String[VideoPlayerActivity.getVideo(activity).getStreamCount()];
        int i;
        if (VideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p1080))
        {
            urls[0] = VideoPlayerActivity.getVideo(activity).getStream(VideoQuality.p1080).getUrl();
            i = 1;
        } else
        {
            i = 0;
        }
        if (VideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p720))
        {
            urls[i] = VideoPlayerActivity.getVideo(activity).getStream(VideoQuality.p720).getUrl();
            i++;
        }
        if (VideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p480))
        {
            urls[i] = VideoPlayerActivity.getVideo(activity).getStream(VideoQuality.p480).getUrl();
            i++;
        }
        if (VideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p360))
        {
            urls[i] = VideoPlayerActivity.getVideo(activity).getStream(VideoQuality.p360).getUrl();
            i++;
        }
        if (VideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p240))
        {
            urls[i] = VideoPlayerActivity.getVideo(activity).getStream(VideoQuality.p240).getUrl();
        }
        try
        {
            // Both loops stop once the task is cancelled; slots not reached keep the URL they
            // started with.
            for (int k = 0; k < urls.length && !isCancelled(); k++)
            {
                // Follow redirects by hand until no Location header is returned
                while (!isCancelled())
                {
                    // Each pass opens one connection with 5-second timeouts and automatic
                    // redirects turned off, so the Location header can be read. An absent or empty
                    // header means the URL is final. Example: if A redirects to B and B has no
                    // Location, urls[k] ends as B.
                    connection = (HttpURLConnection)(new URL(urls[k])).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setInstanceFollowRedirects(false);
                    String s = connection.getHeaderField("Location");
                    connection.disconnect();
                    if (s == null || s.equals(""))
                    {
                        break;
                    }
                    urls[k] = s;
                }
            }
            // The write-back walks the qualities in the same order, with its own running index (l,
            // k, j, m), so each quality gets back the slot it was read from.
            if (VideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p1080))
            {
                VideoPlayerActivity.getVideo(activity).putStream(new VideoStream(VideoQuality.p1080, urls[0]));
            } else
            {
                l = 0;
            }
            int k;
            if (VideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p720))
            {
                VideoInfo videoinfo = VideoPlayerActivity.getVideo(activity);
                k = l + 1;
                videoinfo.putStream(new VideoStream(VideoQuality.p720, urls[l]));
            } else
            {
                k = l;
            }
            int j;
            if (VideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p480))
            {
                VideoInfo videoinfo = VideoPlayerActivity.getVideo(activity);
                j = k + 1;
                videoinfo.putStream(new VideoStream(VideoQuality.p480, urls[k]));
            } else
            {
                j = k;
            }
            int m;
            if (VideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p360))
            {
                VideoInfo videoinfo = VideoPlayerActivity.getVideo(activity);
                m = j + 1;
                videoinfo.putStream(new VideoStream(VideoQuality.p360, urls[j]));
            } else
            {
                m = j;
            }
            if (VideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p240))
            {
                VideoPlayerActivity.getVideo(activity).putStream(new VideoStream(VideoQuality.p240, urls[m]));
            }
        }
        catch (IOException ioexception) { }
        return VideoPlayerActivity.getVideo(activity);
    }

    @Override
    protected final void onCancelled()
    {
        // A cancelled task gets onCancelled instead of onPostExecute, so only the loading
        // indicator is cleared and nothing is played.
        super.onCancelled();
        LoadingViewHelper.setLoading(VideoPlayerActivity.getPlayerContainer(activity), false);
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return resolveStreamUrls();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // The video is marked loaded even when the activity is not started; spinner setup and
        // playback happen only if isStarted reports true.
        VideoPlayerActivity.markVideoLoaded(activity);
        if (VideoPlayerActivity.isStarted(activity))
        {
            VideoPlayerActivity.setupQualitySpinner(activity);
            LoadingViewHelper.setLoading(VideoPlayerActivity.getPlayerContainer(activity), false);
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if (AppUtils.isApi16OrLater())
            {
                VideoPlayerActivity.getVideoView(activity).setBackground(null);
            } else
            {
                VideoPlayerActivity.getVideoView(activity).setBackgroundDrawable(null);
            }
            // The stream is chosen from the spinner label at the stored selected position and
            // played with false as the second argument, whereas QualitySelectListener passes true.
            VideoPlayerActivity.playVideo(activity, false, VideoPlayerActivity.getVideo(activity).getStream(VideoQuality.fromLabel(VideoPlayerActivity.getQualitySpinner(activity).getItemAtPosition(VideoPlayerActivity.getSelectedQuality(activity)).toString())).getUrl());
        }
    }
}
