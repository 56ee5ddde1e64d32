package mp3.zing.vn.equalizer;

import java.io.IOException;
import java.util.Arrays;

import mp3.zing.vn.ZibaApp;
import unnamed.AudioEffects;

/**
 * The old player's equalizer over the program's audio effects: the model keeps the levels the
 * player saves, AudioEffects applies them to the player's audio session.
 */
public final class EqualizerManager {
	public final EqModel model;

	public EqualizerManager(EqModel model) {
		this.model = model;
	}

	/** The program's effects follow its player's session: none until the program's player is connected. */
	public static boolean isSupported() {
		return ZibaApp.getInstance().getPlayer() != null && AudioEffects.getInstance().isSupported();
	}

	public boolean isEnabled() {
		return model.enabled;
	}

	/** Moves the effects to the session and applies the model's levels there. */
	public void setSessionId(int sessionId) {
		AudioEffects effects = AudioEffects.getInstance();
		effects.setAudioSessionId(sessionId);
		effects.isSupported();
		effects.setBandLevels(Arrays.copyOf(getPresetLevels(), Math.min(model.bandCount, effects.getNumberOfBands())));
		model.enabled = true;
	}

	public short getNumberOfBands() {
		return AudioEffects.getInstance().getNumberOfBands();
	}

	public int getCenterFrequency(short band) {
		return model.frequencies[band];
	}

	public short getBandLevel(short band) {
		return AudioEffects.getInstance().getBandLevel(band);
	}

	public void setBandLevel(short band, short level) {
		AudioEffects.getInstance().setBandLevel(band, level);
		model.levels[band] = level;
		model.enabled = true;
	}

	/** The levels the model holds for each band. */
	public short[] getPresetLevels() {
		short[] levels = new short[model.bandCount];
		for (int i = 0; i < levels.length; i++)
			levels[i] = (short) model.levels[i];
		return levels;
	}

	public void disable() {
		AudioEffects.getInstance().setEqualizerEnabled(false);
		model.enabled = false;
	}

	public String serialize() throws IOException {
		return model.toString();
	}
}
