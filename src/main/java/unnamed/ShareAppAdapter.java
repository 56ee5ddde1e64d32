/*
 * Lists activities that can receive a share, one row per resolved entry, each showing its icon and
 * its application's label. On each bind both are loaded through the activity's package manager.
 * Rows are reused through a holder kept in the view tag.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.R;

public final class ShareAppAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * A null list is allowed for counting, since getCount then returns zero.
     */
    private List<ResolveInfo> apps;
    private LayoutInflater inflater;

    public ShareAppAdapter(Activity activity, List<ResolveInfo> apps) {
        this.activity = activity;
        this.apps = apps;
        // The inflater comes from the activity, so the activity has to be non-null at
        // construction.
        inflater = this.activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ResolveInfo item = apps.get(position);
        ShareAppViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled row is offered, so the view lookups below run once
            // per row.
            convertView = inflater.inflate(R.layout.shareitem, null);
            holder = new ShareAppViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.imgAppIntent);
            holder.labelView = (TextView) convertView.findViewById(R.id.txtAppIntent);
            convertView.setTag(holder);
        } else {
            holder = (ShareAppViewHolder) convertView.getTag();
        }

        // The icon is loaded from the resolved entry, but the label from its application, so two
        // activities of one app show the same text.
        holder.iconView.setImageDrawable(item.loadIcon(this.activity.getPackageManager()));
        holder.labelView.setText(item.activityInfo.applicationInfo.loadLabel(this.activity
                .getPackageManager()).toString());

        return convertView;
    }
}
