// Stand-in for the Facebook SDK 3.x Session: only its status callback type is used; no Facebook service is reached.
package com.facebook;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }
}
