/*
 * Caches a playlist row's title view and its menu button.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class LocalPlaylistHolder {
    TextView title;
    View menuButton;
}
