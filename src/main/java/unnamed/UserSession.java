/*
 * Session helpers over PrefsStore: logout removes the stored user keys and VIP data, then clears
 * chart data on a background thread, and login state is judged from stored strings.
 */
package unnamed;

public final class UserSession {
	public static void logout() {
		// Each removal is its own synchronous commit.
		PrefsStore.remove2("user_id");
		PrefsStore.remove2("user_name");
		PrefsStore.remove2("user_avatar");
		PrefsStore.remove2("session");
		PrefsStore.remove2("full_name");
		PrefsStore.remove2("vip_exp_date");
		resetVipFlag();
		
		// Chart clearing runs on a new thread, so logout returns before it finishes.
		Thread thread = new Thread(new ClearChartTask());
		thread.start();
	}
	
	/**
	 * Returns 0 when no expiry is stored.
	 */
	public static long getVipExpiry() {
		return PrefsStore.getPrefs().getLong("vip_exp_date", 0);
	}
	
	/**
	 * Also removes "dlq" and "plq", so getQuality falls back to its K128 default; the result is
	 * the commit result of writing is_vip as false.
	 */
	public static boolean resetVipFlag() {
		PrefsStore.remove2("dlq");
		PrefsStore.remove2("plq");
		return PrefsStore.putBoolean2("is_vip", false);
	}

	/**
	 * full_name, user_avatar and session must all be stored; user_id is not checked.
	 */
	public static boolean isLoggedIn() {
		return PrefsStore.getString2("full_name", null) != null
				&& PrefsStore.getString2("user_avatar", null) != null
				&& PrefsStore.getString2("session", null) != null;
	}
}
