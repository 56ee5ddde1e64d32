package mp3.zing.vn.player;

import android.os.Environment;

/** What the old player screen tells the user about a service error. */
public enum PlayerErrorType {
	NETWORK_ERROR, NO_SDCARD, LOCAL_FILE_NOT_FOUND, LOCAL_FILE_PROBLEM, INDEX_OUT_OF_BOUND, OFFLINE_FILE_NOT_FOUND, UNKNOWN;

	/** The type of the service's error with that ordinal; a missing file without a mounted card is NO_SDCARD. */
	static PlayerErrorType fromCode(int code) {
		PlayerError error = code >= 0 && code < PlayerError.values().length ? PlayerError.values()[code] : PlayerError.UNKNOWN;
		switch (error) {
		case NETWORK_ERROR:
		case ONPLAY_IO_EXCEPTION:
			return NETWORK_ERROR;
		case LOCAL_FILE_NOT_EXISTS:
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? LOCAL_FILE_NOT_FOUND : NO_SDCARD;
		case OFFLINE_FILE_NOT_EXISTS:
			return OFFLINE_FILE_NOT_FOUND;
		case LOCAL_FILE_ERROR:
		case LOCAL_IO_EXCEPTION:
		case LOCAL_UNKNOWN:
		case TODO_LOCAL_IllegalArgumentException:
			return LOCAL_FILE_PROBLEM;
		case INDEX_OUT_OF_BOUND:
			return INDEX_OUT_OF_BOUND;
		default:
			return UNKNOWN;
		}
	}
}
