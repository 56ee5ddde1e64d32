/*
 * Shows saved search keywords, each row with a remove button, and supports filtering as the user
 * types. It keeps two lists. items is what is shown, and the filter replaces it with its results.
 * filteredItems is the source the filter searches. One caller-supplied click listener serves the
 * remove button of every row, and reads the tag set on each bind.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import mp3.zing.vn.R;

public final class SearchHistoryAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    /**
     * Displayed list. It starts as the constructor's list and is reassigned when the filter
     * publishes results.
     */
    ArrayList<String> items;
    /**
     * Searched by the filter. It starts as the same list object as items, so a change to one shows
     * in the other until either field is reassigned.
     */
    ArrayList<String> filteredItems;
    private View.OnClickListener clickListener;

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public SearchHistoryAdapter(ArrayList<String> list,
            Context context, View.OnClickListener lis) {
        // The list also goes to the base adapter, but getItem, getCount and getView read the
        // fields of this class instead.
        super(context, 0, list);
        setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);

        clickListener = lis;

        inflater = LayoutInflater.from(context);
        items = list;
        filteredItems = list;
    }

    /**
     * Lets the owner replace the list the filter searches without changing what is currently
     * shown.
     */
    public void setFilteredItems(ArrayList<String> result) {
        filteredItems = result;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        View view = v;
        SearchHistoryItemHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.li_search_history, null);
            // The byte argument only selects the holder's package-visible constructor.
            holder = new SearchHistoryItemHolder(this, (byte) 0);
            holder.keywordView = (TextView) view.findViewById(R.id.tv_keyword);
            holder.removeButton = (ImageButton) view.findViewById(R.id.btn);
            // Attached once when the row is created, since the same listener serves every row.
            holder.removeButton.setOnClickListener(clickListener);
            view.setTag(holder);
        } else {
            holder = (SearchHistoryItemHolder) view.getTag();
        }

        // Set on every bind because recycled rows change position. The shared listener reads it as
        // an index into the unfiltered source list, so the shown row is mapped back to it.
        holder.removeButton.setTag(Integer.valueOf(filteredItems.indexOf(items.get(position))));
        // Example: with filteredItems [pop, rock, rap] and items [rock, rap], row 0 gets tag 1; a
        // repeated keyword maps to its first index.
        holder.keywordView.setText(items.get(position));

        return view;
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call, and each one reads and writes this adapter's lists.
        return new SearchHistoryFilter(this);
    }
}
