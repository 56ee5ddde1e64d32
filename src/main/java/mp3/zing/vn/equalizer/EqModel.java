package mp3.zing.vn.equalizer;

/**
 * The bands of an equalizer: centre frequencies in milliHertz and levels in millibels between
 * minLevel and maxLevel. Saved as "enabled;min;max;frequencies;levels".
 */
public final class EqModel {
	private static final int LABEL_COUNT = 3;

	public int bandCount;
	public int[] frequencies;
	public int[] levels;
	int minLevel = -1500;
	int maxLevel = 1500;
	boolean enabled;

	/** Five flat bands at the usual device centre frequencies. */
	public EqModel() {
		frequencies = new int[] { 60000, 230000, 910000, 3600000, 14000000 };
		bandCount = frequencies.length;
		levels = new int[bandCount];
	}

	public static EqModel fromString(String s) {
		String[] parts = s.split(";");
		EqModel model = new EqModel();
		model.enabled = Boolean.parseBoolean(parts[0]);
		model.minLevel = Integer.parseInt(parts[1]);
		model.maxLevel = Integer.parseInt(parts[2]);
		model.frequencies = toInts(parts[3]);
		model.levels = toInts(parts[4]);
		model.bandCount = model.frequencies.length;
		return model;
	}

	private static int[] toInts(String s) {
		String[] items = s.split(",");
		int[] values = new int[items.length];
		for (int i = 0; i < items.length; i++)
			values[i] = Integer.parseInt(items[i]);
		return values;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder().append(enabled).append(';').append(minLevel).append(';').append(maxLevel);
		for (int[] values : new int[][] { frequencies, levels }) {
			b.append(';');
			for (int i = 0; i < values.length; i++)
				b.append(i == 0 ? "" : ",").append(values[i]);
		}
		return b.toString();
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** The band's level as a fraction of the range: minLevel 0, maxLevel 1. */
	public float getBandPosition(int band) {
		return (levels[band] - minLevel) / (float) (maxLevel - minLevel);
	}

	/** The level at a fraction of the range, the inverse of getBandPosition. */
	public int toLevel(float position) {
		return Math.round(minLevel + position * (maxLevel - minLevel));
	}

	public static int getLabelCount() {
		return LABEL_COUNT;
	}

	/** Labels at the range's minimum, middle and maximum. */
	public static float getLabelPosition(int index) {
		return index / (float) (LABEL_COUNT - 1);
	}

	public String getLabel(int index) {
		return toLevel(getLabelPosition(index)) / 100 + "dB";
	}
}
