package unnamed;

/**
 * A GCM push message: the notification text, its type (update, ads, ads_web, ads_album,
 * ads_video), the package or link/id it opens, and the id logged to analytics.
 */
public final class PushMessage {
	public String message;
	public String title;
	public String packageName;
	public String type;
	public String notifId;
	public String extra;
}
