package unnamed;

public final class Equalizer2 {
    public short   type;
    public String  name;
    public short[] bands;
}
