/*
 * Caches one chart row's rank, title, artist and menu views.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class ChartRowHolder {
    TextView rank;
    TextView title;
    TextView artist;
    View menuButton;
}
