/*
 * Caches a song row's title, numbers text and checkbox views.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

final class SelectSongHolder {
    TextView title;

    TextView numbers;

    CheckBox checkBox;
}
