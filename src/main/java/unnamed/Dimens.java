package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Screen sizes, density flags and device strings, set once by init(Context) when the application
 * starts (ZibaApp.onCreate). Sizes are in pixels.
 */
public final class Dimens {

    /**
     * Appended after a path without parameters and after the requestdata of the others. Empty,
     * because no application key exists here.
     */
    public static String URL_SUFFIX = "";
    public static String REQUEST_SUFFIX = "";
    public static String deviceId = "";

    public static float density = 1.0F;
    public static int screenWidth;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    /**
     * One dp, the height of list dividers.
     */
    public static float dividerHeight = 1.0F;
    public static float DIVIDER_HEIGHT = 1.0F;

    /**
     * Cover headers: the cover is a square as wide as the screen, the header shows it from half
     * its height (min) to its full height (max), and the negative margins keep the square centred
     * in the header.
     */
    public static int coverSize;
    public static int coverImageSize;
    public static int headerMinHeight;
    public static int headerMaxHeight;
    public static int coverMarginTop;
    public static int coverMarginBottom;
    public static int coverTopMargin;
    public static int coverBottomMargin;

    public static boolean isLdpi;
    public static boolean isMdpi;
    public static boolean isHdpi;
    public static boolean isSmallScreen;
    public static boolean isLargeScreen;
    public static boolean isXLargeScreen;
    public static boolean isTablet;

    /**
     * Narrow screens (under 360 dp) put the unit of the equalizer band labels on a new line.
     */
    public static boolean useNewLine;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        dividerHeight = density;
        DIVIDER_HEIGHT = density;

        coverSize = screenWidth;
        coverImageSize = screenWidth;
        headerMinHeight = screenWidth / 2;
        headerMaxHeight = screenWidth;
        coverMarginTop = -(coverSize - headerMinHeight) / 2;
        coverMarginBottom = coverMarginTop;
        coverTopMargin = coverMarginTop;
        coverBottomMargin = coverMarginTop;

        isLdpi = metrics.densityDpi <= DisplayMetrics.DENSITY_LOW;
        isMdpi = !isLdpi && metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
        isHdpi = !isLdpi && !isMdpi && metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH;

        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        isSmallScreen = size == Configuration.SCREENLAYOUT_SIZE_SMALL;
        isLargeScreen = size == Configuration.SCREENLAYOUT_SIZE_LARGE;
        isXLargeScreen = size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        isTablet = isLargeScreen || isXLargeScreen;
        useNewLine = screenWidth / density < 360;

        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = id != null ? id : "";
    }
}
