/*
 * Small platform and string checks used to route image requests.
 */
package unnamed;

import android.os.Build;

final class ImageUtils {
    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Accepts an optional leading minus followed by one or more ASCII digits, e.g. "-42" and "007"
     * pass while "", "-" and "4.2" fail; length is not limited.
     */
    public static boolean isNumeric( String str) {
        if (str == null) {
            return false;
        }
        int sz = str.length();
        int i;
        if (sz == 0) {
            return false;
        }
        if (str.charAt(0) == '-') {
            if (sz == 1) {
                return false;
            }
            i = 1;
        } else {
            i = 0;
        }
        while (i < sz) {
            char c = str.charAt( i);
            if (c <= '/' || c >= ':') {
                return false;
            }
            i++;
        }
        return true;
    }
}
