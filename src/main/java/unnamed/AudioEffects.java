/*
 * Holds one process-wide set of the player's four audio effects (equalizer, bass boost,
 * virtualizer and preset reverb), plus a balance value passed to the player as its volume. The
 * on/off flags start from the "eqsettings" preferences. detectEffects records which effect types
 * the device offers, init* creates an effect on the current session, and apply* pushes the saved
 * settings into it. isSupported or setAudioSessionId must create an effect before the getters and
 * setters that dereference it are used. Each setter updates the live effect and persists its value
 * through BandLevelParser, so settings carry over to new sessions.
 */
package unnamed;

import android.database.Cursor;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import java.util.Arrays;
import java.util.UUID;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;

public class AudioEffects {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile AudioEffects sInstance;

    /**
     * The session the effects attach to. It stays 0 if reading it from the player fails in the
     * constructor.
     */
    private int audioSessionId = 0;

    private Equalizer equalizer;

    private BassBoost bassBoost;

    private PresetReverb presetReverb;

    private Virtualizer virtualizer;

    /**
     * Each flag is true once saved settings have been pushed into its live effect. While a flag is
     * false, the enable setters apply the full settings; once it is true, they only switch the
     * effect on.
     */
    private boolean equalizerApplied, bassBoostApplied, virtualizerApplied, reverbApplied;

    /**
     * The use* flags copy the preferences when the singleton is built, and each setter writes its
     * flag back.
     */
    private boolean useEqualizer = BandLevelParser.getPrefs().getBoolean("use_equalizer", false);

    private boolean useBassBoost = BandLevelParser.getPrefs().getBoolean("use_bass_boost", false);

    private boolean useVirtualizer = BandLevelParser.getPrefs().getBoolean("use_virtualizer", false);

    private boolean useBalance = BandLevelParser.getPrefs().getBoolean("use_balance", false);

    private boolean useReverb = BandLevelParser.getPrefs().getBoolean("use_reverb", false);

    /**
     * Shared by all callers and refilled by each detectEffects call: index 0 is the equalizer, 1
     * bass boost, 2 virtualizer and 3 preset reverb.
     */
    private static boolean[] effectDetected = new boolean[4];

    /**
     * Each of these is compared with the type of every AudioEffect.Descriptor the platform
     * reports, to fill effectDetected.
     */
    private final static UUID TYPE_EQUALIZER = UUID
            .fromString("0bed4300-ddd6-11db-8f34-0002a5d5c51b");

    private final static UUID TYPE_BASS_BOOST = UUID
            .fromString("0634f220-ddd4-11db-a0fc-0002a5d5c51b");

    private final static UUID TYPE_VIRTUALIZER = UUID
            .fromString("37cc2c00-dddd-11db-8577-0002a5d5c51b");

    private final static UUID TYPE_PRESET_REVERB = UUID
            .fromString("47382d60-ddd8-11db-bf3a-0002a5d5c51b");

    public static AudioEffects getInstance() {
        if (sInstance == null) {
            synchronized (AudioEffects.class) {
                if (sInstance == null) {
                    sInstance = new AudioEffects();
                }
            }
        }
        return sInstance;
    }

    private AudioEffects() {
        try {
            audioSessionId = ZibaApp.getInstance().getPlayer().getAudioSessionId();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Creates and configures the effects in the fixed order equalizer, bass boost, virtualizer,
     * reverb, and stops at the first type the device lacks; the effects before it stay created. It
     * returns true only when all four exist. An UnsupportedOperationException from creating or
     * configuring an effect also yields false.
     */
    public final boolean isSupported() {
        try {
            detectEffects();

            if (!effectDetected[0]) {
                return false;
            }

            if (this.equalizer == null) {
                initEqualizer();
            }

            if (!this.equalizerApplied) {
                applyEqualizerSettings();
            }

            if (!effectDetected[1]) {
                return false;
            }

            if (this.bassBoost == null) {
                initBassBoost();
            }

            if (!this.bassBoostApplied) {
                applyBassBoostSettings();
            }

            if (!effectDetected[2]) {
                return false;
            }

            if (this.virtualizer == null) {
                initVirtualizer();
            }

            if (!this.virtualizerApplied) {
                applyVirtualizerSettings();
            }

            if (!effectDetected[3]) {
                return false;
            }

            if (this.presetReverb == null) {
                initReverb();
            }

            if (!this.reverbApplied) {
                applyReverbSettings();
            }

            return true;
        } catch (UnsupportedOperationException e) {
        }

        return false;
    }

    /**
     * Rebinds to a new session. Each effect that is switched on or already exists, and is offered by
     * the device, is recreated on the new id (init* releases the old instance); switched-on effects
     * get their saved settings. Nothing happens while every use* flag is false and no effect exists.
     */
    public final void setAudioSessionId(int audioSessionId) {
        this.audioSessionId = audioSessionId;

        if (this.useEqualizer || this.useBassBoost || this.useVirtualizer || this.useBalance
                || this.useReverb || this.equalizer != null || this.bassBoost != null
                || this.virtualizer != null || this.presetReverb != null) {
            detectEffects();

            if ((this.useEqualizer || this.equalizer != null) && effectDetected[0]) {
                initEqualizer();

                if (this.useEqualizer) {
                    applyEqualizerSettings();
                    this.equalizerApplied = true;
                } else {
                    this.equalizerApplied = false;
                }
            }

            if ((this.useBassBoost || this.bassBoost != null) && effectDetected[1]) {
                initBassBoost();

                if (this.useBassBoost) {
                    applyBassBoostSettings();
                }

                // Left false even after applying, so a later setBassBoostEnabled(true) pushes the
                // saved strength again rather than only switching the effect on.
                this.bassBoostApplied = false;
            }

            if ((this.useVirtualizer || this.virtualizer != null) && effectDetected[2]) {
                initVirtualizer();

                if (this.useVirtualizer) {
                    applyVirtualizerSettings();
                }

                // Kept false for the same reason as bassBoostApplied above.
                this.virtualizerApplied = false;
            }

            if (this.useBalance && this.useBalance) {
                // A saved left value of 0.5 is sent as -1, as setBalance does. A negative value,
                // including the -1 default when nothing is stored, sends -1.0.
                float left = BandLevelParser.getBalanceLeft();
                if (left >= 0.0f) {
                    try {
                    	if(left == 0.5f) {
                    		left = -1;
                    	}
                    	
                        ZibaApp.getInstance().getPlayer().setVolume(left);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ZibaApp.getInstance().getPlayer().setVolume(-1.0f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if ((this.useReverb || this.presetReverb != null) && effectDetected[3]) {
                initReverb();

                if (this.useReverb) {
                    applyReverbSettings();
                    this.reverbApplied = true;
                } else {
                    this.reverbApplied = false;
                }
            }
        }
    }

    /**
     * Releases all four effects and clears the applied flags, but keeps the use* flags and
     * preferences. The next setAudioSessionId therefore recreates the effects that are switched
     * on.
     */
    public final void release() {
        this.equalizerApplied = this.bassBoostApplied = this.virtualizerApplied = this.reverbApplied = false;
        if (this.equalizer != null) {
            this.equalizer.release();
            this.equalizer = null;
        }
        if (this.bassBoost != null) {
            this.bassBoost.release();
            this.bassBoost = null;
        }
        if (this.presetReverb != null) {
            this.presetReverb.release();
            this.presetReverb = null;
        }
        if (this.virtualizer != null) {
            this.virtualizer.release();
            this.virtualizer = null;
        }
    }

    /**
     * Frees only the effects whose use* flag is off; switched-on effects keep running on the
     * current session.
     */
    public final void releaseUnused() {
        if (!this.useEqualizer) {
            if (this.equalizer != null) {
                this.equalizer.release();
                this.equalizer = null;
                this.equalizerApplied = false;
            }
        }

        if (!this.useBassBoost) {
            if (this.bassBoost != null) {
                this.bassBoost.release();
                this.bassBoost = null;
            }
        }

        if (!this.useReverb) {
            if (this.presetReverb != null) {
                this.presetReverb.release();
                this.presetReverb = null;
                this.reverbApplied = false;
            }
        }

        if (!this.useVirtualizer) {
            if (this.virtualizer != null) {
                this.virtualizer.release();
                this.virtualizer = null;
            }
        }
    }

    /* ---------------------------------------------------------------------- */

    public final boolean isEqualizerEnabled() {
        return this.useEqualizer;
    }

    /**
     * The equalizer must already exist. The first enable runs applyEqualizerSettings, which also
     * loads the saved preset or band levels; later enables only switch the effect on. The flag is
     * persisted in every case.
     */
    public final void setEqualizerEnabled(boolean enabled) {
        this.useEqualizer = enabled;
        if (enabled) {
            if (!this.equalizerApplied) {
                applyEqualizerSettings();
            } else {
                this.equalizer.setEnabled(true);
            }
        } else {
            this.equalizer.setEnabled(false);
        }

        BandLevelParser.getPrefsEditor().putBoolean("use_equalizer", enabled).commit();
    }

    /* ---------------------------------------------------------------------- */

    public final short getNumberOfBands() {
        return this.equalizer.getNumberOfBands();
    }

    public final short[] getBandLevelRange() {
        return this.equalizer.getBandLevelRange();
    }

    public final short getBandLevel(short band) {
        return this.equalizer.getBandLevel(band);
    }

    /**
     * Saving also removes any stored preset, so manual levels replace it. While the equalizer is
     * off, it is switched on first and the level is then sent to the effect.
     */
    public final void setBandLevel(short band, short level) {
        // Saving comes before enabling because setEqualizerEnabled may run applyEqualizerSettings.
        // That method then finds the just-saved level in the band_level list, since saving removed
        // the preset keys.
        BandLevelParser.saveBandLevel(this.equalizer.getNumberOfBands(), band, level);

        if (!this.useEqualizer) {
            setEqualizerEnabled(true);
            this.equalizer.setBandLevel(band, level);
        } else {
            this.equalizer.setBandLevel(band, level);
        }
    }

    /**
     * levels is indexed by band, so it must not be longer than the equalizer's band count. Saving
     * also clears any stored preset.
     */
    public final void setBandLevels(short[] levels) {
        BandLevelParser.saveBandLevels(levels);

        if (!this.useEqualizer) {
            setEqualizerEnabled(true);
            for (short band = 0; band < levels.length; band++) {
                this.equalizer.setBandLevel(band, levels[band]);
            }
        } else {
            for (short band = 0; band < levels.length; band++) {
                this.equalizer.setBandLevel(band, levels[band]);
            }
        }
    }

    /* ---------------------------------------------------------------------- */

    public final short getTotalPresetCount() {
        // The result is the device presets plus the rows in the custom preset table, counted with
        // count(*). A null cursor counts as no custom presets. For example, 5 device presets and 3
        // stored ones give 8.
        short systemPresetCount = this.equalizer.getNumberOfPresets();
        Cursor c = ZibaApp
                .getAppContext()
                .getContentResolver()
                .query(ZingMp3ContentProvider.presetUri, new String[] {
                    "count(*) AS count"
                }, null, null, null);
        int customPresetCount = 0;

        if (c != null) {
            c.moveToFirst();
            customPresetCount = c.getInt(0);
            c.close();
        }

        return (short) (systemPresetCount + customPresetCount);
    }

    public final short getEqualizerPresetCount() {
        return this.equalizer.getNumberOfPresets();
    }

    /**
     * Uses a combined index: below the device preset count it names a device preset, and at or
     * above it names the custom list entry at preset minus that count. For example, with 10 device
     * presets, 12 selects custom entry 2.
     */
    public final String getPresetName(short preset) {
        short systemPresetCount = this.equalizer.getNumberOfPresets();

        if (preset < systemPresetCount) {
            return this.equalizer.getPresetName(preset);
        }

        return EqualizerPresetDb.getEqualizerPresets().get(
                preset - systemPresetCount).name;
    }

    public final String getCenterFrequencyLabel(short band) {
        // getCenterFreq reports milliHertz, so dividing by 1000 gives Hz. For example, 60000
        // becomes "60 Hz", and 14000000 becomes 14000 Hz, shown as "14 KHz". Integer division
        // truncates, so 3600 Hz shows as "3 KHz". Dimens.useNewLine puts the unit on its own line.
        final int centerFrequency = this.equalizer.getCenterFreq(band) / 1000;

        if (centerFrequency < 1000) {
            return centerFrequency
                    + (Dimens.useNewLine ? "\nHz" : " Hz");
        } else {
            return (centerFrequency / 1000)
                    + (Dimens.useNewLine ? "\nKHz" : " KHz");
        }
    }

    /**
     * Uses the same combined index as getPresetName. A custom preset is copied band by band, so
     * its bands array needs at least as many entries as the equalizer has bands.
     */
    public final void usePreset(short preset) {
        short systemPresetCount = this.equalizer.getNumberOfPresets();

        if (preset < systemPresetCount) {
            this.equalizer.usePreset(preset);
        } else {
            EqualizerPreset p = EqualizerPresetDb.getEqualizerPresets()
                    .get(preset - systemPresetCount);
            if(p != null) {
		            short numBands = this.equalizer.getNumberOfBands();
		            for (short band = 0; band < numBands; band++) {
		                this.equalizer.setBandLevel(band, p.bands[band]);
		            }
            }
        }

        this.useEqualizer = true;
        this.equalizer.setEnabled(true);
        // The combined index is saved along with use_preset, and band_level is dropped; this is
        // the form applyEqualizerSettings reads back.
        BandLevelParser.getPrefsEditor().putBoolean("use_equalizer", true).putBoolean("use_preset", true)
                .putInt("preset", preset).remove("band_level").commit();
    }

    /**
     * Returns -1 when the equalizer uses band levels rather than a preset.
     */
    public static short getSavedPreset() {
        if (BandLevelParser.isPresetUsed()) {
            return BandLevelParser.getSavedPreset();
        }
        return -1;
    }

    /* ---------------------------------------------------------------------- */

    public final void setBassBoostEnabled(boolean enabled) {
        // Follows the same pattern as setEqualizerEnabled. The bass boost object must exist, and
        // applyBassBoostSettings sets both the enabled state and the saved strength.
        this.useBassBoost = enabled;
        if (enabled) {
            if (!this.bassBoostApplied) {
                applyBassBoostSettings();
            } else {
                this.bassBoost.setEnabled(true);
            }
        } else {
            this.bassBoost.setEnabled(false);
        }

        BandLevelParser.getPrefsEditor().putBoolean("use_bass_boost", enabled).commit();
    }

    /**
     * While off, it returns the saved strength, which needs no live effect; releaseUnused frees
     * effects that are off.
     */
    public final int getBassBoostStrength() {
        if (useBassBoost) {
            return this.bassBoost.getRoundedStrength();
        } else {
            return BandLevelParser.getBassBoostStrength();
        }
    }

    /**
     * Enables the effect first, so it is on and configured before the new strength is set. The
     * value is saved under bassboost_strength, which BandLevelParser.getBassBoostStrength reads.
     */
    public final void setBassBoostStrength(short strength) {
        if (!this.useBassBoost) {
            setBassBoostEnabled(true);
        }
        this.bassBoost.setStrength(strength);

        BandLevelParser.getPrefsEditor().putInt("bassboost_strength", strength).commit();
    }

    public final boolean isBassBoostStrengthSupported() {
        return this.bassBoost.getStrengthSupported();
    }

    public final boolean isBassBoostEnabled() {
        return this.useBassBoost;
    }

    /* ---------------------------------------------------------------------- */

    public final void setVirtualizerEnabled(boolean enabled) {
        this.useVirtualizer = enabled;
        if (enabled) {
            if (!this.virtualizerApplied) {
                applyVirtualizerSettings();
            } else {
                this.virtualizer.setEnabled(true);
            }
        } else {
            this.virtualizer.setEnabled(false);
        }

        BandLevelParser.getPrefsEditor().putBoolean("use_virtualizer", enabled).commit();
    }

    public final int getVirtualizerStrength() {
        if (useVirtualizer) {
            return this.virtualizer.getRoundedStrength();
        } else {
            return BandLevelParser.getVirtualizerStrength();
        }
    }

    public final void setVirtualizerStrength(short strength) {
        if (!this.useVirtualizer) {
            setVirtualizerEnabled(true);
        }
        this.virtualizer.setStrength(strength);

        // The key is spelled vitualizer_strength both here and in
        // BandLevelParser.getVirtualizerStrength, and the two must match.
        BandLevelParser.getPrefsEditor().putInt("vitualizer_strength", strength).commit();
    }

    public final boolean isVirtualizerStrengthSupported() {
        return this.virtualizer.getStrengthSupported();
    }

    public final boolean isVirtualizerEnabled() {
        return this.useVirtualizer;
    }

    public final void setBalanceEnabled(boolean enabled) {
        // Enabling sends the saved left value unchanged, but only when it is 0 or more; the -1
        // default sends nothing. Disabling sends -1.0. Player errors are printed, and the flag is
        // still saved.
        this.useBalance = enabled;
        if (enabled) {
        	float left = BandLevelParser.getBalanceLeft();
            if (left >= 0.0f) {
                try {
                    ZibaApp.getInstance().getPlayer().setVolume(left);
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        } else {
            try {
                ZibaApp.getInstance().getPlayer().setVolume(-1.0f);
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }

        BandLevelParser.saveBalanceEnabled(enabled);
    }

    public final boolean isBalanceEnabled() {
        return this.useBalance;
    }

    public final void setBalance(float left) {
        // Setting a balance switches balance on and persists that before the value is applied.
        if (!this.useBalance) {
            this.useBalance = true;
            BandLevelParser.saveBalanceEnabled(true);
        }

        // A centred balance is passed on as -1, the same value used when balance is off
        if (left == 0.5f) {
            left = -1;
        }

        try {
            ZibaApp.getInstance().getPlayer().setVolume(left);
        } catch (Exception e) {
        	e.printStackTrace();
        }

        // The mapped value is the one stored, so a centred balance is saved as -1 and is later
        // read as no balance.
        BandLevelParser.getPrefsEditor().putFloat("balance_left", left).commit();
    }

    public static float getBalance() {
        // Returns the stored left value, which is -1 when nothing is saved or the balance was
        // centred.
        return BandLevelParser.getBalanceLeft();
    }

    /* ---------------------------------------------------------------------- */

    public final void setReverbEnabled(boolean enabled) {
        this.useReverb = enabled;
        // On the first enable, applyReverbSettings clears useReverb again if the saved preset is
        // 0, even though use_reverb is stored as true below.
        if (enabled) {
            if (!this.reverbApplied) {
                applyReverbSettings();
            } else {
                this.presetReverb.setEnabled(true);
            }
        } else {
            this.presetReverb.setEnabled(false);
        }

        BandLevelParser.getPrefsEditor().putBoolean("use_reverb", enabled).commit();
    }

    public static short getSavedReverbPreset() {
        return BandLevelParser.getReverbPreset();
    }

    public final void setReverbPreset(short preset) {
        // The preset is saved before either branch runs. Preset 0 (PresetReverb.PRESET_NONE) turns
        // reverb off in memory only, and use_reverb in the preferences keeps its value. Any other
        // preset enables reverb first and then selects the preset.
        BandLevelParser.getPrefsEditor().putInt("reverb_preset", preset).commit();

        if (preset == 0) {
            this.useReverb = false;
            this.presetReverb.setEnabled(false);
        } else {
            if (!this.useReverb) {
                setReverbEnabled(true);
            }
            this.presetReverb.setPreset(preset);
        }
    }

    public final boolean isReverbEnabled() {
        return this.useReverb;
    }

    /* ---------------------------------------------------------------------- */

    private void initEqualizer() {
        // Releases the old instance before creating a new one on the current session id with
        // priority 0. The constructor may throw UnsupportedOperationException, which isSupported
        // catches.
        if (this.equalizer != null) {
            this.equalizer.release();
        }

        this.equalizer = new Equalizer(0, this.audioSessionId);
    }

    private void initBassBoost() {
        if (this.bassBoost != null) {
            this.bassBoost.release();
        }

        this.bassBoost = new BassBoost(0, this.audioSessionId);
    }

    private void initVirtualizer() {
        if (this.virtualizer != null) {
            this.virtualizer.release();
        }

        this.virtualizer = new Virtualizer(0, this.audioSessionId);
    }

    private void initReverb() {
        if (this.presetReverb != null) {
            this.presetReverb.release();
        }

        this.presetReverb = new PresetReverb(0, this.audioSessionId);
    }

    /* ---------------------------------------------------------------------- */

    private void applyEqualizerSettings() {
        // Saved state takes one of three forms. A saved value from 0 up to the device preset count
        // is a device preset; values at or above that count index the custom presets, as usePreset
        // saves them, and are looked up by their negative id. Otherwise the band_level list is used.
        this.equalizer.setEnabled(this.useEqualizer);

        if (BandLevelParser.isPresetUsed()) {
            short saved = BandLevelParser.getSavedPreset();
            // A combined index past the device presets is replaced by that custom preset's type.
            // For example, with 10 device presets, a saved 11 becomes the type of custom entry 1.
            if (saved >= this.equalizer.getNumberOfPresets()) {
                saved = EqualizerPresetDb.getEqualizerPresets().get(saved - this.equalizer.getNumberOfPresets()).type;
            }

            // A non-negative value below the device count selects a device preset. A negative
            // value is a custom preset id, and that preset's bands are copied.
            if (saved >= 0) {
                if (saved < this.equalizer.getNumberOfPresets()) {
                    this.equalizer.usePreset(saved);
                }
                new StringBuilder("equalizaer enabled = ").append(this.useEqualizer)
                        .append(", use preset ").append(saved);
            } else {
                EqualizerPreset p = EqualizerPresetDb.getEqualizerPreset(saved);
                if(p != null) {
		                short numBands = this.equalizer.getNumberOfBands();
		                for (short band = 0; band < numBands; band++) {
		                    this.equalizer.setBandLevel(band, p.bands[band]);
		                    new StringBuilder("equalizaer enabled = ").append(this.useEqualizer)
		                            .append(", not use preset, band ").append(band).append(" : ").append(p.bands[band]);
		                }
                }
            }

        } else {
            short[] levels = BandLevelParser.getSavedBandLevels();

            short numBands = this.equalizer.getNumberOfBands();

            // With no saved list yet, the current device levels are read and stored, so
            // saveBandLevel later finds a full list. A saved list must have at least as many
            // entries as the equalizer has bands.
            if (levels == null) {
                levels = new short[numBands];
                for (short band = 0; band < numBands; band++) {
                    levels[band] = this.equalizer.getBandLevel(band);
                }

                BandLevelParser.saveBandLevels(levels);
            } else {
                for (short band = 0; band < numBands; band++) {
                    this.equalizer.setBandLevel(band, levels[band]);
                    new StringBuilder("equalizaer enabled = ").append(this.useEqualizer)
                            .append(", band ").append(band).append(" : ").append(levels[band]);
                }
            }
        }
    }

    private void applyBassBoostSettings() {
        // The enabled state follows useBassBoost, and the saved strength (0 by default) is set in
        // both cases.
        this.bassBoost.setEnabled(this.useBassBoost);
        this.bassBoost.setStrength(BandLevelParser.getBassBoostStrength());
    }

    private void applyVirtualizerSettings() {
        this.virtualizer.setEnabled(this.useVirtualizer);
        this.virtualizer.setStrength(BandLevelParser.getVirtualizerStrength());
    }

    private void applyReverbSettings() {
        short strength = BandLevelParser.getReverbPreset();

        // A saved reverb preset of 0 means no reverb, so useReverb is cleared in memory even if
        // use_reverb is stored as true.
        if (strength == 0) {
            this.useReverb = false;
            this.presetReverb.setEnabled(false);
        } else {
            this.presetReverb.setEnabled(this.useReverb);
            this.presetReverb.setPreset(strength);
        }
    }

    /* ---------------------------------------------------------------------- */

    private static void detectEffects() {
        // The flags are cleared first so a type that is no longer reported does not stay marked. A
        // null result from queryEffects leaves all four false.
        for (int i = 0; i < effectDetected.length; i++) {
            effectDetected[i] = false;
        }

        AudioEffect.Descriptor[] effects = AudioEffect.queryEffects();
        if (effects != null) {
            for (int j = 0; j < effects.length; j++) {
                if (effects[j].type.equals(TYPE_EQUALIZER)) {
                    effectDetected[0] = true;
                } else if (effects[j].type.equals(TYPE_BASS_BOOST)) {
                    effectDetected[1] = true;
                } else if (effects[j].type.equals(TYPE_VIRTUALIZER)) {
                    effectDetected[2] = true;
                } else if (effects[j].type.equals(TYPE_PRESET_REVERB)) {
                    effectDetected[3] = true;
                }
            }
        }

    }
}
