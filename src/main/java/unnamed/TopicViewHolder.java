/*
 * Caches a topic row's title, artist and cover views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class TopicViewHolder {
    TextView titleView, artistView;
    ImageView coverView;
}
