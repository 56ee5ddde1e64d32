/*
 * Reads the quality from "plq" (defaulting to K128's code) and the video quality from "viq"
 * (defaulting to -1), and converts each through Quality.fromCode or VideoQuality.fromTier.
 */
package unnamed;

public final class PreferenceDefaults {
	public static Quality getQuality() {
		return Quality.fromCode(PrefsStore.getInt2("plq", Quality.K128.getCode()));
	}
	
	public static VideoQuality getVipType() {
		return VideoQuality.fromTier(PrefsStore.getInt2("viq", -1));
	}
}
