/*
 * Caches a history row's keyword text and remove button, together with the adapter that created
 * it; the byte-taking constructor only delegates to the private one.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.TextView;

final class SearchHistoryItemHolder {

    final SearchHistoryAdapter owner;
    ImageButton removeButton;
    TextView keywordView;

    private SearchHistoryItemHolder(SearchHistoryAdapter adapter) {
        owner = adapter;
    }

    SearchHistoryItemHolder(SearchHistoryAdapter adapter, byte b) {
        this(adapter);
    }
}
