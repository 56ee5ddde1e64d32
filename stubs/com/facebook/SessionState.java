// Stand-in for the Facebook SDK 3.x SessionState: there is no Facebook login here, so a session is never open.
package com.facebook;

public enum SessionState {
    CLOSED;

    public boolean isOpened() {
        return false;
    }
}
