package mp3.zing.vn.util;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import mp3.zing.vn.ZibaApp;

/**
 * Text helpers for song names and search keywords.
 */
public final class StringUtils {

	/** The text of o without control characters (tags pad with NULs); null gives "". */
	public static String clean(Object o) {
		if (o == null)
			return "";
		return o.toString().replaceAll("\\p{Cntrl}", "");
	}

	/** value, or the string resource resId when value is null or empty. */
	public static String orDefault(String value, int resId) {
		if (value == null || value.length() == 0)
			return ZibaApp.getAppContext().getString(resId);
		return value;
	}

	/** Lower case without accents ("Đ" as "d"), for comparing names. */
	public static String simplify(String s) {
		String folded = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return folded.replace('\u0110', 'D').replace('\u0111', 'd').toLowerCase();
	}

	/** The items of list in their first order, each once. */
	public static ArrayList removeDuplicates(ArrayList list) {
		return new ArrayList(new LinkedHashSet(list));
	}
}
