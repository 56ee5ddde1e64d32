package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders songs, albums, artists and playlists by title in Vietnamese alphabetical order, so that
 * "Đ" follows "D" and accents rank after the plain letter. Result payloads are unwrapped first. A
 * null title throws, and the callers then sort with TypeNameComparator.
 */
public final class VietnameseSortComparator implements Comparator<Object> {
    private final Collator collator;

    public VietnameseSortComparator() {
        this.collator = Collator.getInstance(new Locale("vi", "VN"));
        this.collator.setStrength(Collator.SECONDARY);
    }

    @Override
    public final int compare(Object o1, Object o2) {
        while (o1 instanceof Result) {
            o1 = ((Result) o1).payload;
        }
        while (o2 instanceof Result) {
            o2 = ((Result) o2).payload;
        }
        return this.collator.compare(titleOf(o1), titleOf(o2));
    }

    private static String titleOf(Object o) {
        if (o instanceof BaseTrack) {
            return ((BaseTrack) o).getTitle();
        } else if (o instanceof MediaItem) {
            return ((MediaItem) o).getTitle();
        }
        return String.valueOf(o);
    }
}
