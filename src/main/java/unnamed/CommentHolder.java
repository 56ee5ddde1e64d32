/*
 * Caches a comment row's username, time and content text views.
 */
package unnamed;

import android.widget.TextView;

final class CommentHolder {
    TextView username, time, content;
}
