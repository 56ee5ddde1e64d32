/*
 * Caches a playlist row's title, listen-count text and cover image views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class MyPlaylistViewHolder {
    TextView title;
    TextView listenCount;
    ImageView cover;
}
