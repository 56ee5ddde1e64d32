/*
 * Caches a favourite-song row's title, artist and menu-button views.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class FavSongHolder {
    TextView title;
    TextView artist;
    View menuButton;
}
