/*
 * Holds one process-wide static boolean that stays false until some code sets it.
 */
package unnamed;

public final class GlobalFlags {

    public static boolean enabled = false;

    public static void readEnabled() {
        boolean enabled = GlobalFlags.enabled;
    }
}
