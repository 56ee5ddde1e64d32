/*
 * Filters the search history by case-insensitive prefix for its owning adapter. performFiltering
 * builds a new list from the owner's filteredItems. publishResults then makes that list the
 * owner's displayed items and notifies its views.
 */
package unnamed;

import android.widget.Filter;

import java.util.ArrayList;

final class SearchHistoryFilter extends Filter {

    final SearchHistoryAdapter owner;

    SearchHistoryFilter(SearchHistoryAdapter searchHistoryAdapter) {
        owner = searchHistoryAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // Both the prefix and each suggestion are lowercased, so matching ignores case; for
        // example "Ro" matches "rock" and "ROCK".
        String prefix =
                constraint == null ? null : constraint.toString()
                        .toLowerCase();

        FilterResults results = new FilterResults();
        ArrayList<String> newValues = new ArrayList<String>();

        // A null or empty constraint returns a copy of the whole source list, so clearing the text
        // restores every keyword.
        if (prefix != null && prefix.length() > 0) {
            int count = owner.filteredItems.size();

            for (int i = 0; i < count; i++) {

                String suggestion = (String) owner.filteredItems.get(i);

                if (suggestion.toLowerCase().startsWith(prefix.toString())) {

                    newValues.add(suggestion);
                }
            }

            results.values = newValues;
            results.count = newValues.size();
            new StringBuilder().append(newValues.size());
        } else {
            results.values = new ArrayList<String>(owner.filteredItems);
            results.count = owner.filteredItems.size();
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Replaces what the adapter shows but leaves the searched source list as it was, so the
        // next filtering pass starts from the full history.
        owner.items = (ArrayList<String>) results.values;

        // A result with no matches invalidates the data set instead of only signalling a change.
        if (results != null && results.count > 0) {
            owner.notifyDataSetChanged();
        } else {
            owner.notifyDataSetInvalidated();
        }
    }

}
