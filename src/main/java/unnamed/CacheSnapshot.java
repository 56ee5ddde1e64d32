/*
 * Wraps the input streams opened for one cache key at a given sequence number; callers read the
 * first value and close every stream together.
 */
package unnamed;

import java.io.Closeable;
import java.io.InputStream;

public final class CacheSnapshot implements Closeable {
    final DiskCache cache;
    private final long sequenceNumber;
    private final InputStream[] streams;
    private final String key;

    public final InputStream getInputStream() {
        return this.streams[0];
    }

    @Override
    public final void close() {
        for (InputStream closeQuietly : this.streams) {
            DiskCache.closeQuietly( closeQuietly);
        }
    }

	CacheSnapshot(DiskCache cache, String key, long sequenceNumber, InputStream[] is) {
		this.cache = cache;
		this.key = key;
		this.sequenceNumber = sequenceNumber;
		streams = is;
	}
}
