/*
 * Enum of video resolutions. It converts to and from display labels such as "720p", and to and
 * from a tier index 0 to 4 in ascending order. fromLabel and toString undo each other, and so do
 * getTier and fromTier for tiers 0 to 4.
 */
package unnamed;

import java.io.Serializable;

public enum VideoQuality implements Serializable {
    p240,
    p360,
    p480,
    p720,
    p1080;

    /**
     * Parse stream quality from string
     *
     * @param l quality label
     */
    public static VideoQuality fromLabel(String l) {
        // The match is exact and case-sensitive. Any other label gives null, and a null label
        // throws NullPointerException.
        return l.equals("240p") ? p240
                : l.equals("360p") ? p360
                : l.equals("480p") ? p480
                : l.equals("720p") ? p720
                : l.equals("1080p") ? p1080
                : null;
    }

    @Override
    public String toString() {
        switch (this) {
            case p240:
                return "240p";

            case p360:
            default:
                return "360p";

            case p480:
                return "480p";

            case p720:
                return "720p";

            case p1080:
                return "1080p";
        }
    }

    /**
     * Returns its index, from 0 for the lowest quality
     */
    public int getTier() {
        switch (this) {
            case p360:
            default:
                return 1;
            case p480:
                return 2;
            case p720:
                return 3;
            case p1080:
                return 4;
            case p240:
                return 0;
        }
    }

    /**
     * Returns the quality for an index; any other index picks a default
     */
    public static VideoQuality fromTier(int idx) {
        switch (idx) {
            case 0:
                return p240;
            case 1:
                return p360;
            case 2:
                return p480;
            case 3:
                return p720;
            case 4:
                return p1080;
            default:
                // A tier outside 0 to 4 picks by screen density: ldpi or mdpi gives p240, hdpi
                // gives p360, anything else p480. For example, fromTier(7) on an hdpi device
                // returns p360.
                if (Dimens.isLdpi || Dimens.isMdpi) return p240;
                else return Dimens.isHdpi ? p360 : p480;
        }
    }
}
