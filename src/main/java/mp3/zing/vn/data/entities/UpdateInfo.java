package mp3.zing.vn.data.entities;

import java.util.ArrayList;

/**
 * The server's version notice: version codes that must update, the latest version, its message
 * and the link to it.
 */
public class UpdateInfo {

	final ArrayList<Integer> requiredVersionCodes;
	final String version;
	final String message;
	final String url;

	public UpdateInfo(ArrayList<Integer> requiredVersionCodes, String version, String message, String url) {
		this.requiredVersionCodes = requiredVersionCodes != null ? requiredVersionCodes : new ArrayList<Integer>();
		this.version = version;
		this.message = message;
		this.url = url;
	}

	public final ArrayList<Integer> getRequiredVersionCodes() {
		return requiredVersionCodes;
	}

	public final String getVersion() {
		return version;
	}

	public final String getMessage() {
		return message;
	}

	public final String getUrl() {
		return url;
	}
}
