package mp3.zing.vn.data.account;

import unnamed.PrefsStore;

/**
 * The older generation's view of the app's session (unnamed.UserSession): the account's name is
 * read from the session each time the login state is asked.
 */
public final class UserSession {
	/** The logged-in account's user name, or null; set by isLoggedIn. */
	public static String accountName;

	public static boolean isLoggedIn() {
		boolean loggedIn = unnamed.UserSession.isLoggedIn();
		accountName = loggedIn ? PrefsStore.getString2("user_name", null) : null;
		return loggedIn;
	}

	public static void logout() {
		unnamed.UserSession.logout();
		accountName = null;
	}
}
