/*
 * Caches a selectable song row's name, count and check box views.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

final class SelectSongViewHolder {
    TextView nameView;
    TextView countView;
    CheckBox checkBox;
}
