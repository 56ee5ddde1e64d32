/*
 * Takes the text returned by a dialog and posts it as a comment on the comment screen's item, for
 * video and album comment lists only; for any other method nothing is posted. The text is stored
 * on the fragment as commentTarget before posting.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.analytics.tracking.android.EasyTracker;

final class SongActionResultHandler implements ResultCallback
{
    private static final long serialVersionUID = 1L;
    final CommentFragment parent;

    SongActionResultHandler(CommentFragment f)
    {
        parent = f;
    }

    @Override
    public final void onResult(boolean success, Bundle b)
    {
        if(success)
        {
            String label;
            // The analytics label falls back to the id only when both artist and title are empty;
            // if just the artist is empty the label is still built, e.g. "Song - ".
            if(TextUtils.isEmpty(parent.songArtist)&&TextUtils.isEmpty(parent.songTitle))
                label = parent.songId;
            else
                label = parent.songTitle+" - "+parent.songArtist;
            parent.commentTarget = b.getString("result");
            switch(parent.apiMethod)
            {
            case GET_VIDEO_COMMENT:
                // The fragment is registered as observer first so it receives the postComment
                // response; the first argument is 3 for videos and 1 for albums.
                RequestManager.getInstance().addObserver(parent);
                RequestManager.getInstance().postComment(3,parent.songId,parent.commentTarget);
                EasyTracker.getTracker().sendEvent("video", "comment", label, (long)-1);
                break;
            case GET_ALBUM_COMMENT:
                RequestManager.getInstance().addObserver(parent);
                RequestManager.getInstance().postComment(1,parent.songId,parent.commentTarget);
                EasyTracker.getTracker().sendEvent("album", "comment", label, (long)-1);
                break;
            }
                
        }
    }
}
