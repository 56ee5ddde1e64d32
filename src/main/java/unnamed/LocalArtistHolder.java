/*
 * Caches the single text view that forms an artist row.
 */
package unnamed;

import android.widget.TextView;

final class LocalArtistHolder {
    TextView name;
}
