package mp3.zing.vn.equalizer;

/** Whether the device offers the audio effects that the old player's equalizer drives. */
public final class Equalizer {
	public static boolean isSupported() {
		return EqualizerManager.isSupported();
	}
}
