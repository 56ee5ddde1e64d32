/*
 * Maps quality codes 0, 1 and 2 to three constants with localized labels, and getCode is the exact
 * inverse of fromCode.
 */
package unnamed;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

public enum Quality {
	K128, K320, LOSSSLESS;
	/**
	 * Any code other than 0, 1 or 2 returns null, so callers must check the result before use.
	 */
	public static Quality fromCode(int code) {
		switch(code) {
		case 0:
			return K128;
		case 1:
			return K320;
		case 2:
			return LOSSSLESS;
		}
		return null;
	}

	@Override
	public final String toString() {
		String desc = null;
		switch(this){
		case K128:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.k128);
			break;
		case K320:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.k320);
			break;
		case LOSSSLESS:
			desc = ZibaApp.getAppContext().getResources().getString(R.string.lossless);
			break;
		}
		return desc;
	}

	public final int getCode() {
		// The codes equal the ordinals, and the trailing -1 is reached by no constant because
		// every constant has a case.
		switch(this){
		case K128:
			return 0;
		case K320:
			return 1;
		case LOSSSLESS:
			return 2;
		}
		return -1;
	}
}
