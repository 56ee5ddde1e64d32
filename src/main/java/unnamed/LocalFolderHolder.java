/*
 * Caches a folder row's title, path, song count and menu views.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class LocalFolderHolder {
    TextView title;
    TextView path;
    TextView songCount;
    View menuButton;
}
