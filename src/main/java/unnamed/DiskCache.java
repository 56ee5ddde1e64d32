/*
 * Keeps files under one directory, keyed by strings without spaces or line breaks, and trims their
 * total toward maxSize bytes. open replays the journal to rebuild lruEntries and size. edit hands
 * out one CacheEditor per key and appends DIRTY. completeEdit renames the temporary files into
 * place and appends CLEAN or REMOVE. get appends READ. These methods share lruEntries, size and
 * journalWriter under the cache's monitor. Because lruEntries is access ordered, its first entry
 * is the one trimToSize evicts, and rebuildJournal rewrites the journal from lruEntries once
 * enough redundant lines collect.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bounded file cache in the DiskLruCache design. Each entry has valueCount files named
 * "key.i" (CacheEntry); a journal records every edit (DIRTY), publish (CLEAN), removal (REMOVE) and
 * read (READ) so the cache survives restarts. Writes go to "key.i.tmp" through a CacheEditor and
 * become visible only in completeEdit; reads return a CacheSnapshot of open streams. When the
 * total size passes maxSize, the least recently used entries are deleted.
 */
final class DiskCache implements Closeable {
    private static final String JOURNAL_FILE = "journal";
    private static final String JOURNAL_FILE_TMP = "journal.tmp";
    /**
     * The header must match these lines exactly, or readJournal rejects the journal and open
     * starts an empty cache.
     */
    private static final String MAGIC = "libcore.io.DiskLruCache";
    private static final String VERSION = "1";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";

    final File directory;
    final int valueCount;
    private final File journalFile;
    private final File journalFileTmp;
    private final int appVersion;
    private final long maxSize;
    /**
     * Sum of the recorded lengths of all published files, in bytes, kept in step by
     * processJournal, completeEdit and remove.
     */
    private long size = 0;
    /**
     * Null once close has run; isClosed and checkNotClosed take that as the closed state.
     */
    private Writer journalWriter;
    /**
     * The third argument true makes the order follow access, so each get or put moves a key to the
     * end and iteration starts at the least recently used one.
     */
    private final LinkedHashMap<String, CacheEntry> lruEntries = new LinkedHashMap<String, CacheEntry>(0, 0.75f, true);
    /**
     * Counts lines a rebuild would drop: one per READ, REMOVE and completed edit.
     */
    private int redundantOpCount;
    /**
     * Stamped on an entry by each successful edit and passed into each CacheSnapshot.
     */
    private long nextSequenceNumber = 0;

    private DiskCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TMP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, reading its journal, or starts an empty one when the journal
     * is missing or unreadable.
     */
    static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // Zero or negative limits are rejected before any file is touched.
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException();
        }
        DiskCache cache = new DiskCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                // Append mode, so new lines follow the replayed ones.
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), "US-ASCII"));
                return cache;
            } catch (IOException journalIsCorrupt) {
                // A bad header or line empties the whole directory; the code below then starts
                // over.
                cache.delete();
            }
        }
        directory.mkdirs();
        // A fresh instance, since the failed one may hold partly replayed entries and size.
        cache = new DiskCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.journalFile), "US-ASCII"));
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String appVersionString = reader.readLine();
            String valueCountString = reader.readLine();
            String blank = reader.readLine();
            // A change of appVersion or valueCount also fails here, so the old files are
            // discarded.
            if (!MAGIC.equals(magic) || !VERSION.equals(version)
                    || !Integer.toString(this.appVersion).equals(appVersionString)
                    || !Integer.toString(this.valueCount).equals(valueCountString) || !"".equals(blank)) {
                throw new IOException("unexpected journal header: [" + magic + ", " + version + ", " + valueCountString + ", " + blank + "]");
            }
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Lines are replayed in file order, so the last line for a key decides its state.
                readJournalLine(line);
            }
        } finally {
            closeQuietly(reader);
        }
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String key = parts[1];
        // REMOVE drops the key; a later line for it creates a new entry.
        if (parts[0].equals(REMOVE) && parts.length == 2) {
            this.lruEntries.remove(key);
            return;
        }
        // For a known key this get also moves it to the end, so replay rebuilds the recency order.
        CacheEntry entry = this.lruEntries.get(key);
        if (entry == null) {
            entry = new CacheEntry(this, key);
            this.lruEntries.put(key, entry);
        }
        // CLEAN must carry one length per value. With valueCount 2, "CLEAN k 10 20" has four parts
        // and sets lengths 10 and 20.
        if (parts[0].equals(CLEAN) && parts.length == 2 + this.valueCount) {
            entry.readable = true;
            // A CLEAN after a DIRTY ends that edit.
            entry.currentEditor = null;
            String[] lengths = new String[parts.length - 2];
            System.arraycopy(parts, 2, lengths, 0, lengths.length);
            entry.setLengths(lengths);
        } else if (parts[0].equals(DIRTY) && parts.length == 2) {
            // A DIRTY with no later CLEAN or REMOVE keeps an editor, which processJournal treats
            // as interrupted.
            entry.currentEditor = new CacheEditor(this, entry);
        } else if (!(parts[0].equals(READ) && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Sums the sizes of readable entries and deletes what an interrupted edit left behind.
     */
    private void processJournal() throws IOException {
        // A leftover journal.tmp comes from an interrupted rebuild.
        deleteIfExists(this.journalFileTmp);
        for (Iterator<CacheEntry> i = this.lruEntries.values().iterator(); i.hasNext(); ) {
            CacheEntry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < this.valueCount; t++) {
                    this.size += entry.lengths[t];
                }
            } else {
                // Clean files are deleted too, so an interrupted edit drops the entry even if an
                // older version had been published.
                entry.currentEditor = null;
                for (int t = 0; t < this.valueCount; t++) {
                    deleteIfExists(entry.getCleanFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                i.remove();
            }
        }
    }

    /**
     * Writes a journal without redundant lines and replaces the current one.
     */
    private synchronized void rebuildJournal() throws IOException {
        if (this.journalWriter != null) {
            this.journalWriter.close();
        }
        // Written beside the journal first, so a failure while writing leaves the old journal
        // intact.
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.journalFileTmp), "US-ASCII"));
        try {
            writer.write(MAGIC + "\n" + VERSION + "\n" + this.appVersion + "\n" + this.valueCount + "\n\n");
            for (CacheEntry entry : this.lruEntries.values()) {
                // Entries under edit stay DIRTY, so a restart still discards their files.
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + entry.joinLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }
        if (!this.journalFileTmp.renameTo(this.journalFile)) {
            throw new IOException("cannot rename " + this.journalFileTmp);
        }
        this.journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.journalFile, true), "US-ASCII"));
        // Each line of the new journal is needed, so the count restarts.
        this.redundantOpCount = 0;
    }

    private static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    private static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing directory, which counts as nothing to delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first, since delete fails on a non-empty directory.
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    /**
     * Returns a snapshot of the entry, or null when it is missing or not yet published.
     */
    synchronized CacheSnapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        CacheEntry entry = this.lruEntries.get(key);
        // An entry created by edit stays unreadable until its first successful completeEdit.
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] ins = new InputStream[this.valueCount];
        try {
            for (int i = 0; i < this.valueCount; i++) {
                // All streams are opened before READ is logged, so a miss leaves no journal line.
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            // A file removed underneath the cache closes the streams opened so far and reports a
            // miss; the null slots are skipped by closeQuietly.
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }
        this.redundantOpCount++;
        this.journalWriter.append(READ + ' ' + key + '\n');
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
        return new CacheSnapshot(this, key, entry.sequenceNumber, ins);
    }

    /**
     * Returns an editor for the entry, or null when another edit is in progress.
     */
    synchronized CacheEditor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        CacheEntry entry = this.lruEntries.get(key);
        if (entry == null) {
            entry = new CacheEntry(this, key);
            // A new key is listed before its files exist.
            this.lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            // Only one editor per key at a time.
            return null;
        }
        CacheEditor editor = new CacheEditor(this, entry);
        entry.currentEditor = editor;
        this.journalWriter.write(DIRTY + ' ' + key + '\n');
        // Flushed before any file is written, so a crash leaves the entry marked as interrupted.
        this.journalWriter.flush();
        return editor;
    }

    File getDirectory() {
        return this.directory;
    }

    /**
     * Publishes the editor's files on success, or deletes them.
     */
    static void completeEdit(DiskCache cache, CacheEditor editor, boolean success) throws IOException {
        synchronized (cache) {
            CacheEntry entry = editor.entry;
            // An editor that no longer owns its entry, after a finished or aborted edit, is
            // rejected.
            if (entry.currentEditor != editor) {
                throw new IllegalStateException();
            }
            // The first publish must write all valueCount files; later edits may replace only some
            // and keep the rest.
            if (success && !entry.readable) {
                for (int i = 0; i < cache.valueCount; i++) {
                    if (!entry.getDirtyFile(i).exists()) {
                        editor.cache.abortEdit(editor);
                        throw new IllegalStateException("edit didn't create file " + i);
                    }
                }
            }
            for (int i = 0; i < cache.valueCount; i++) {
                File dirty = entry.getDirtyFile(i);
                if (success) {
                    if (dirty.exists()) {
                        File clean = entry.getCleanFile(i);
                        dirty.renameTo(clean);
                        // Replacing a 300-byte file with a 500-byte one adds 200 to size.
                        long oldLength = entry.lengths[i];
                        long newLength = clean.length();
                        entry.lengths[i] = newLength;
                        cache.size = cache.size - oldLength + newLength;
                    }
                } else {
                    deleteIfExists(dirty);
                }
            }
            cache.redundantOpCount++;
            entry.currentEditor = null;
            // Keeps the entry when it was readable before or this edit succeeded; a failed first
            // edit removes it.
            if (entry.readable | success) {
                entry.readable = true;
                cache.journalWriter.write(CLEAN + ' ' + entry.key + entry.joinLengths() + '\n');
                if (success) {
                    // Only a successful edit advances the sequence number.
                    entry.sequenceNumber = cache.nextSequenceNumber++;
                }
            } else {
                cache.lruEntries.remove(entry.key);
                cache.journalWriter.write(REMOVE + ' ' + entry.key + '\n');
            }
            cache.journalWriter.flush();
            // Eviction runs after the CLEAN or REMOVE line is flushed.
            if (cache.size > cache.maxSize) {
                cache.trimToSize();
            }
            if (cache.journalRebuildRequired()) {
                cache.rebuildJournal();
            }
        }
    }

    private void abortEdit(CacheEditor editor) throws IOException {
        for (int i = 0; i < this.valueCount; i++) {
            deleteIfExists(editor.entry.getDirtyFile(i));
        }
        editor.entry.currentEditor = null;
        // A published entry keeps its clean files and stays readable; only a never-published one
        // is removed.
        if (!editor.entry.readable) {
            this.lruEntries.remove(editor.entry.key);
            this.journalWriter.write(REMOVE + ' ' + editor.entry.key + '\n');
            this.journalWriter.flush();
        }
    }

    /**
     * The journal is rebuilt once it holds 2000 redundant lines and at least as many as entries.
     */
    private boolean journalRebuildRequired() {
        // With 150 entries a rebuild starts at 2000 redundant lines; with 3000 entries, at 3000.
        return this.redundantOpCount >= 2000 && this.redundantOpCount >= this.lruEntries.size();
    }

    /**
     * Deletes the entry unless it is being edited. Returns true when an entry was removed.
     */
    synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        CacheEntry entry = this.lruEntries.get(key);
        // An entry being edited is kept, which also stops trimToSize.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        for (int i = 0; i < this.valueCount; i++) {
            File file = entry.getCleanFile(i);
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            // size drops by the recorded length even when the file was already gone.
            this.size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }
        this.redundantOpCount++;
        this.journalWriter.append(REMOVE + ' ' + key + '\n');
        this.lruEntries.remove(key);
        if (journalRebuildRequired()) {
            rebuildJournal();
        }
        return true;
    }

    synchronized boolean isClosed() {
        return this.journalWriter == null;
    }

    private void checkNotClosed() {
        if (this.journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private void trimToSize() throws IOException {
        while (this.size > this.maxSize) {
            Map.Entry<String, CacheEntry> toEvict = this.lruEntries.entrySet().iterator().next();
            if (!remove(toEvict.getKey())) {
                // When the oldest entry is under edit, trimming stops and size can stay above
                // maxSize.
                break;
            }
        }
    }

    /**
     * Aborts the edits in progress and closes the journal.
     */
    public synchronized void close() throws IOException {
        if (this.journalWriter == null) {
            return;
        }
        // A copy is iterated, because abortEdit can remove entries from lruEntries.
        for (CacheEntry entry : new ArrayList<CacheEntry>(this.lruEntries.values())) {
            if (entry.currentEditor != null) {
                abortEdit(entry.currentEditor);
            }
        }
        trimToSize();
        this.journalWriter.close();
        // After this, get, edit and remove throw IllegalStateException.
        this.journalWriter = null;
    }

    /**
     * Closes the cache and deletes everything in its directory.
     */
    void delete() throws IOException {
        close();
        deleteContents(this.directory);
    }

    private static void validateKey(String key) {
        // A space or line break would split a journal line into the wrong parts.
        if (key.contains(" ") || key.contains("\n") || key.contains("\r")) {
            throw new IllegalArgumentException("keys must not contain spaces or newlines: \"" + key + "\"");
        }
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                // Runtime exceptions propagate; only checked exceptions from close are swallowed.
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
