/*
 * Lists related apps, one row per entry of the given list, each showing a thumbnail, a name and a
 * description. Rows are inflated once and then reused. A holder caching the child views is kept in
 * each row's tag, and each bind requests the image through the shared image manager.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mp3.zing.vn.R;

public final class RelatedAppAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference, so later changes to the caller's list appear once the view is notified.
     */
    private ArrayList<RelatedApp> items;

    public RelatedAppAdapter(Context context, ArrayList<RelatedApp> list) {
        items = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RelatedApp item = items.get(position);
        RelatedAppViewHolder holder;
        // A null convertView means no recycled row is available, so child views are looked up only
        // here and cached in the holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.li_related_app, null);
            holder = new RelatedAppViewHolder();
            holder.thumbView = (ImageView) convertView
                    .findViewById(R.id.thumbApp);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameApp);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (RelatedAppViewHolder) convertView.getTag();
        }

        // All three views are set on every bind, because a reused row still shows the previous
        // item's content.
        ImageManager.getInstance().load(item.image, holder.thumbView);
        holder.nameView.setText(item.name);
        holder.descView.setText(item.description);

        return convertView;
    }
}
