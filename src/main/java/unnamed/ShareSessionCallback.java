/*
 * Forwards each session status change to ShareActivity's logger, passing only the new state; the
 * session and any exception are not passed on.
 */
package unnamed;

import com.facebook.Session;
import com.facebook.SessionState;

import mp3.zing.vn.activity.ShareActivity;

public final class ShareSessionCallback implements Session.StatusCallback {

	final ShareActivity activity;

	public ShareSessionCallback(ShareActivity shareActivity) {
		activity = shareActivity;
	}

	@Override
	public final void call(Session session, SessionState sessionstate, Exception exception)
    {
        ShareActivity.logSessionState(sessionstate);
    }
}
