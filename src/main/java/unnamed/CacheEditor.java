/*
 * Lets a caller write the first value of a cache entry to its temporary file and then commit it;
 * the commit counts as successful only if no write on the returned stream failed.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CacheEditor {
    final DiskCache cache;
    final CacheEntry entry;
    boolean hasErrors;

    public final OutputStream newOutputStream() throws FileNotFoundException {
        FaultTolerantOutputStream out;
        synchronized (this.cache) {
            // An editor that is no longer the entry's current editor must not write; the check
            // runs under the cache lock.
            if (this.entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            out = new FaultTolerantOutputStream( this, new FileOutputStream(this.entry.getDirtyFile(0)));
        }
        return out;
    }

    public final void commit() throws IOException {
        DiskCache.completeEdit(this.cache, this, !this.hasErrors);
    }

    CacheEditor( DiskCache cache, CacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
    }
}
