/*
 * Caches a section row's title, subtitle and container views for reuse.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

final class SectionViewHolder {
    TextView titleView, subtitleView;
    LinearLayout container;
}
