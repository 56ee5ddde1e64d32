/*
 * Holds the bookkeeping for one cache key: the byte length of each value, whether it is readable,
 * its current editor and a sequence number, plus the file names of its values, e.g. key "abc"
 * value 0 maps to "abc.0" when clean and "abc.0.tmp" while being written.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class CacheEntry {
    CacheEditor currentEditor;
    final DiskCache cache;
    final String key;
    final long[] lengths;
    boolean readable;
    long sequenceNumber;

    /**
     * Yields each length preceded by a space, e.g. lengths {12, 345} give " 12 345".
     */
    public final String joinLengths() {
        StringBuilder result = new StringBuilder();
        for (long size : this.lengths) {
            result.append(' ').append( size);
        }
        return result.toString();
    }

    /**
     * Requires exactly valueCount numbers; a wrong count or a non-numeric part raises IOException,
     * and in the second case lengths parsed before it have already been overwritten.
     */
    final void setLengths( String[] strings) throws IOException {
        if (strings.length != this.cache.valueCount) {
            throw invalidLengths( strings);
        }
        int i = 0;
        while (i < strings.length) {
            try {
                this.lengths[i] = Long.parseLong(strings[i]);
                i++;
            } catch (NumberFormatException e) {
                throw invalidLengths( strings);
            }
        }
    }

    private static IOException invalidLengths(String[] strings) throws IOException {
        throw new IOException("unexpected journal line: " + Arrays.toString(strings));
    }

    public final File getCleanFile(int i) {
        return new File(this.cache.directory, this.key + "." + i);
    }

    public final File getDirtyFile(int i) {
        return new File(this.cache.directory, this.key + "." + i + ".tmp");
    }

    CacheEntry( DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
    }
}
