/*
 * Shows local albums with title, artist and a cover image, plus a per-row menu button wired to a
 * shared dropdown. Each bind sets a default thumbnail first and then asks the ImageManager
 * singleton to load the real cover, so the previous album's art is replaced before the load
 * starts. onClick saves the row position from the button tag, and onItemSelected passes that
 * position with the chosen menu index to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.R;

public final class LocalAlbumAdapter extends BaseAdapter implements View.OnClickListener,
        ItemSelectListener {

    private List<LocalSong> albums;
    private LayoutInflater inflater;
    /**
     * Pixel size from the thumbnail_local dimension, used as both the width and the height of
     * covers loaded by id.
     */
    private int thumbnailSize;
    private ItemActionListener listener;
    private DropdownMenu popupMenu;

    public LocalAlbumAdapter(List<LocalSong> albums, Context context, ItemActionListener listener) {
        this.albums = albums;
        inflater = LayoutInflater.from(context);
        thumbnailSize = (int) context.getResources().getDimension(R.dimen.thumbnail_local);
        this.listener = listener;
        popupMenu = new DropdownMenu(context, context.getResources().getStringArray(
                R.array.popup_local_album));
        popupMenu.listener = this;
    }

    @Override
    public final int getCount() {
        return albums.size();
    }

    @Override
    public final Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LocalAlbumHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_row_album_local, null);
            holder = new LocalAlbumHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.artist = (TextView) convertView.findViewById(R.id.tv_artist);
            holder.cover = (ImageView) convertView.findViewById(R.id.img_cover);
            holder.menuButton = convertView.findViewById(R.id.ddl);
            holder.menuButton.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (LocalAlbumHolder) convertView.getTag();
        }
        LocalSong album = albums.get(position);
        holder.menuButton.setTag(position);
        holder.title.setText(album.getTitle());
        holder.artist.setText(album.getArtist());
        holder.cover.setImageResource(R.drawable.default_album_thumbnail);
        // When hasTitle is false, the album id as a string is the image key, loaded at the
        // thumbnail size. Otherwise the album's thumbnail URL is loaded with no size given.
        if (!album.hasTitle()) {
            ImageManager.getInstance().load("" + album.getId(), holder.cover, thumbnailSize,
                    thumbnailSize);
        } else {
            ImageManager.getInstance().load(album.getThumbnailUrl(), holder.cover);
        }

        return convertView;
    }

    private int selectedPosition;

    @Override
    public final void onItemSelected(int position) {
        if (listener != null) {
            listener.onItemAction(selectedPosition, position);
        }
    }

    @Override
    public final void onClick(View v) {
        // The tag is the Integer set in getView, and selectedPosition keeps it for onItemSelected.
        selectedPosition = (Integer) v.getTag();
        popupMenu.showBelow(v);
    }

}
