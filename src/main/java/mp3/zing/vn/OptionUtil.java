package mp3.zing.vn;

import android.content.Intent;
import android.net.Uri;

/**
 * The intents behind the about dialog's links: the service's page, its support mail and its web
 * site.
 */
final class OptionUtil {
	static final String WEBSITE = "http://music.example";
	static final String EMAIL = "support@mail.example";

	private static OptionUtil instance;

	static OptionUtil getI() {
		if (instance == null) {
			instance = new OptionUtil();
		}
		return instance;
	}

	Intent getZingMp3ViewIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(WEBSITE + "/mp3"));
	}

	Intent getZingMp3MainEmailIntent() {
		return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + EMAIL));
	}

	Intent getZingMp3MainWebsiteIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(WEBSITE));
	}
}
