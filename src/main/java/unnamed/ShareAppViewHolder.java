/*
 * Caches a share row's app icon and label views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ShareAppViewHolder {
    ImageView iconView;
    TextView labelView;
}
