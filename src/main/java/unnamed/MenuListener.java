/*
 * Section indices shared by the side menu and its host; the menu stores the chosen index and
 * passes it to onSectionSelected.
 */
package unnamed;

public interface MenuListener {

	public static final byte MY_MUSIC_INDEX = 0;
	public static final byte ALBUM_INDEX = 1;
	public static final byte VIDEO_INDEX = 2;
	public static final byte ARTIST_INDEX = 3;
	public static final byte CHART_INDEX = 4;
	public static final byte TOP100_INDEX = 5;
	public static final byte TOPIC_INDEX = 6;
	public static final byte SETTING_INDEX = 7;
	public static final byte APPS_INDEX = 8;
	public static final byte VIP_INDEX = 9;

	public void onSectionSelected(byte position);
}
