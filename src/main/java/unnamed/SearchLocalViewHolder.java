/*
 * Caches a search row's views; artist rows leave cover, artist and menuButton null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SearchLocalViewHolder {
    TextView sectionHeader;
    View divider;
    ImageView cover;
    TextView title;
    TextView artist;
    View menuButton;
}
