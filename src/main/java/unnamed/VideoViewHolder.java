/*
 * Caches a video row's title, artist and thumbnail views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class VideoViewHolder {
    TextView titleView, artistView;
    ImageView thumbView;
}
