/*
 * Caches a suggestion row's icon and title views, together with the adapter that created it; the
 * byte-taking constructor only delegates to the private one.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchSuggestionViewHolder {

    ImageView iconView;
    TextView titleView;
    final SearchSuggestionAdapter owner;

    private SearchSuggestionViewHolder(SearchSuggestionAdapter adapter) {
        owner = adapter;
    }
    
    SearchSuggestionViewHolder(SearchSuggestionAdapter adapter, byte b) {
        this(adapter);
    }
}
