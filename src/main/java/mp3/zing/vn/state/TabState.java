package mp3.zing.vn.state;

/**
 * State shared by the tab screens: the selected tab, the search screen's type and keyword, and the
 * device id that the base screen reads at start.
 */
public final class TabState {

	public static int currentTab;

	public static int searchType;

	public static String searchKeyword;

	public static String deviceId;
}
