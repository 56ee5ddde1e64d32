/*
 * Caches a song row's title, artist and menu button views.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class SongRowViewHolder {
    TextView titleView;
    TextView artistView;
    View menuButton;
}
