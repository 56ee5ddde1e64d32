package unnamed;

import android.text.TextUtils;

public final class RemoteSong extends MediaItem {
    private static final long serialVersionUID = 1L;

    // Sets id parsed from a string, 0 if it is not a number
    public void setIdFromString(String id) {
        try {
            this.id = Long.parseLong(id);
        } catch (NumberFormatException nfe) {
            this.id = 0;
        }
    }

    /**
     * Returns true if title is provided
     */
    public boolean hasTitle() {
        return !TextUtils.isEmpty(this.title);
    }
}
