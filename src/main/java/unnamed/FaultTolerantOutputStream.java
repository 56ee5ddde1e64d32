/*
 * Passes writes, flushes and close through to the wrapped stream, turning each IOException into
 * the editor's hasErrors flag so the caller can finish writing and then decide whether to commit.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class FaultTolerantOutputStream extends FilterOutputStream {
    final CacheEditor editor;

    @Override
    public final void write(int oneByte) {
        try {
            this.out.write(oneByte);
        } catch (IOException e) {
            this.editor.hasErrors = true;
        }
    }

    /**
     * Overridden as well because FilterOutputStream's default array write goes byte by byte
     * through write(int).
     */
    @Override
    public final void write( byte[] buffer, int offset, int length) {
        try {
            this.out.write(buffer, offset, length);
        } catch (IOException e) {
            this.editor.hasErrors = true;
        }
    }

    @Override
    public final void close() {
        try {
            this.out.close();
        } catch (IOException e) {
            this.editor.hasErrors = true;
        }
    }

    @Override
    public final void flush() {
        try {
            this.out.flush();
        } catch (IOException e) {
            this.editor.hasErrors = true;
        }
    }

    FaultTolerantOutputStream(CacheEditor editor, OutputStream out) {
        super(out);
        this.editor = editor;
    }
}
