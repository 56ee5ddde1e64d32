/*
 * Holds an equalizer preset's type, name and per-band short values, with no logic.
 */
package unnamed;

public final class EqualizerPreset {
    public short   type;
    public String  name;
    public short[] bands;
}
