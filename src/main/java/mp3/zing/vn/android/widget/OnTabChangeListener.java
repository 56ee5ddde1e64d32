package mp3.zing.vn.android.widget;

/**
 * Told the tag of the tab that becomes current.
 */
public interface OnTabChangeListener extends android.widget.TabHost.OnTabChangeListener {
}
