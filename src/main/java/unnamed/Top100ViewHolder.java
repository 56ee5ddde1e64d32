/*
 * Caches a ranked song row's rank, title, artist and menu button views.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class Top100ViewHolder {
    TextView titleView;
    TextView artistView;
    TextView rankView;
    View menuButton;
}
