/*
 * Reads and writes the audio effect settings kept in the private "eqsettings" preferences: on/off
 * flags, the equalizer preset index, per-band levels, effect strengths, the reverb preset and the
 * balance. Band levels are stored as one comma-separated string, written by joinBandLevels and
 * read back by parseBandLevels. Each getPrefsEditor call returns a new editor, so each chain
 * commits on its own.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import mp3.zing.vn.ZibaApp;

public final class BandLevelParser {

    static SharedPreferences getPrefs() {
        return ZibaApp.getInstance().getSharedPreferences("eqsettings", Context.MODE_PRIVATE);
    }

    static Editor getPrefsEditor() {
        return ZibaApp.getInstance().getSharedPreferences("eqsettings", Context.MODE_PRIVATE).edit();
    }

    public static boolean isPresetUsed() {
        return getPrefs().getBoolean("use_preset", false);
    }

    public static short getSavedPreset() {
        // Returns Short.MIN_VALUE when no preset is stored.
        return (short) getPrefs().getInt("preset", Short.MIN_VALUE);
    }

    public static void saveBandLevel(short numBands, short band, short level) {
        final short[] levels;
        // Updates one band in the stored list, which must have more than band entries. With no
        // list yet, a list of numBands entries is built with the other bands set to
        // Short.MIN_VALUE. Saving also turns the equalizer flag on and drops the preset keys.
        short[] saved = getSavedBandLevels();
        if (saved != null) {
            levels = saved;
            levels[band] = level;
        } else {
            levels = new short[numBands];
            for (short b = 0; b < numBands; b++) {
                if (b == band) {
                    levels[b] = level;
                } else {
                    levels[b] = Short.MIN_VALUE;
                }
            }
        }

        getPrefsEditor().putBoolean("use_equalizer", true)
                .putString("band_level", joinBandLevels(levels))
                .remove("preset").remove("use_preset").commit();
    }

    public static void saveBandLevels(short[] levels) {
        // Uses two separate commits: first the levels are written, then the preset keys are
        // removed.
        getPrefsEditor().putString("band_level", joinBandLevels(levels)).commit();
        getPrefsEditor().remove("preset").remove("use_preset").commit();
    }

    public static short[] getSavedBandLevels() {
        final String levels = getPrefs().getString("band_level", null);
        if (levels != null) {
            return parseBandLevels(levels);
        }

        return null;
    }

    public static short getBassBoostStrength() {
        return (short) getPrefs().getInt("bassboost_strength", 0);
    }

    public static short getVirtualizerStrength() {
        return (short) getPrefs().getInt("vitualizer_strength", 0);
    }

    public static void saveBalanceEnabled(boolean enabled) {
        getPrefsEditor().putBoolean("use_balance", enabled).commit();
    }

    public static float getBalanceLeft() {
        // -1 means no balance is stored; callers in AudioEffects treat any negative value as none.
        return getPrefs().getFloat("balance_left", -1.0f);
    }

    public static short getReverbPreset() {
        return (short) getPrefs().getInt("reverb_preset", 0);
    }

    public static String joinBandLevels(short[] levels) {
        // At least one level is required, since levels[0] is read first. For example, {-300, 0,
        // 450} becomes "-300,0,450".
        StringBuilder builder = new StringBuilder(levels[0] + "");
        for (short b = 1; b < levels.length; b++) {
            builder.append(",").append(levels[b]);
        }

        return builder.toString();
    }

    public static short[] parseBandLevels(String levels) {
        // Reverses joinBandLevels, so "-300,0,450" gives {-300, 0, 450}. A non-numeric or
        // out-of-range part makes Short.parseShort throw NumberFormatException.
        String[] temp = levels.split(",");

        short[] result = new short[temp.length];
        for (int i = 0; i < temp.length; i++) {
            result[i] = Short.parseShort(temp[i]);
        }

        return result;
    }

}
