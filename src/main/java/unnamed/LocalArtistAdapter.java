/*
 * Lists artists, stored as RemoteSong entries, and shows only each entry's title. The root of the
 * inflated row layout is itself the TextView, so getView casts the row directly instead of
 * searching for a child. It keeps that view in a LocalArtistHolder tag for reuse.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.R;

public final class LocalArtistAdapter extends BaseAdapter {

    private List<RemoteSong> artists;
    private LayoutInflater inflater;

    public LocalArtistAdapter(List<RemoteSong> artists, Context context) {
        this.artists = artists;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return artists.size();
    }

    @Override
    public final Object getItem(int position) {
        return artists.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LocalArtistHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_artist_local, null);
            holder = new LocalArtistHolder();
            // This cast holds only while the root element of lv_row_artist_local is a TextView.
            holder.name = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (LocalArtistHolder) convertView.getTag();
        }
        // The title is rebound on every call, because a recycled row still shows an earlier
        // artist.
        holder.name.setText(artists.get(position).getTitle());
        return convertView;
    }

}
