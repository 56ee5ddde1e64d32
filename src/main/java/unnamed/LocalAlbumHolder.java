/*
 * Caches an album row's title, artist, cover and menu views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class LocalAlbumHolder {
    TextView title;
    TextView artist;
    ImageView cover;
    View menuButton;
}
