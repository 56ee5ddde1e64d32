/*
 * Caches a related-app row's thumbnail, name and description views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class RelatedAppViewHolder {
    ImageView thumbView;
    TextView nameView;
    TextView descView;
    
}
