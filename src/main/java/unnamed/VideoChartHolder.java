/*
 * Caches a video chart row's title, artist, rank and cover views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class VideoChartHolder {
    TextView title;
    TextView artist;
    TextView rank;
    ImageView cover;
}
