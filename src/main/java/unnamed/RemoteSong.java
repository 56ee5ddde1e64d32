package unnamed;

import android.text.TextUtils;

public final class RemoteSong extends MediaItem {
    private static final long serialVersionUID = 1L;
    private String zid;

    /**
     * Online id of the artist, empty until it is looked up.
     */
    public String getZid() {
        return this.zid;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }

    // Sets id parsed from a string, 0 if it is not a number
    public void setIdFromString(String id) {
        try {
            this.id = Long.parseLong(id);
        } catch (NumberFormatException nfe) {
            this.id = 0;
        }
    }

    /**
     * Returns true for a downloaded item, which has a cover URL (MediaStore items have none)
     */
    public boolean hasTitle() {
        return !TextUtils.isEmpty(getThumbnailUrl());
    }
}
