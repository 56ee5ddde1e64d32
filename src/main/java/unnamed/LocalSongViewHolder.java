/*
 * Caches a playlist-song row's title, artist and menu button between binds.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class LocalSongViewHolder {
    TextView title;
    TextView artist;
    View menuButton;
}
