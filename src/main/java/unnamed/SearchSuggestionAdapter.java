/*
 * Shows search suggestions as rows with a title and an icon chosen from the suggestion's type.
 * updateItems can swap the list later. It replaces the field read by getItem, getCount and getView
 * and then tells attached views to refresh. The list handed to the base adapter at construction
 * stays as it was.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.R;

public final class SearchSuggestionAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<SearchSuggestion> items;
    
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    public SearchSuggestionAdapter(List<SearchSuggestion> list, Context context) {
        super(context, 0, list);
        setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
        inflater = LayoutInflater.from(context);
        items = list;
    }

    @Override
    public int getCount() {
        
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View view = v;
        SearchSuggestionViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.lv_row_search_suggestion, null);
            // The byte argument only reaches the holder's package-visible constructor.
            holder = new SearchSuggestionViewHolder(this, (byte) 0);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.iconView = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (SearchSuggestionViewHolder) view.getTag();
        }

        // Read after the holder is set up, so new and recycled rows are bound the same way.
        SearchSuggestion sug = this.items.get(position);
        holder.titleView.setText(sug.name);
        
        // Types 0 to 3 select the song, album, artist and video icons. Any other type sets no
        // icon, so a recycled row keeps the icon it showed before.
        if (sug.type == 2) {
            holder.iconView.setImageResource(R.drawable.ic_search_artist);
        }
        else if (sug.type == 0) {
            holder.iconView.setImageResource(R.drawable.ic_search_song);
        }
        else if (sug.type == 3) {
            holder.iconView.setImageResource(R.drawable.ic_search_video);
        }
        else if (sug.type == 1) {
            holder.iconView.setImageResource(R.drawable.ic_search_album);
        }
        return view;
    }

    /**
     * Null is accepted as well and shows as an empty list through getCount.
     */
    public void updateItems(List<SearchSuggestion> list) {
        items = list;
        notifyDataSetChanged();
        
    }
}
