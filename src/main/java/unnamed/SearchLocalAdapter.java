/*
 * Shows local search results as one list of song, album and artist rows. Each Result's code (0, 1
 * or 2) chooses the row type, and its payload is read as ZingMp3, LocalSong or RemoteSong. Rows
 * that share a code form a section, and the first row of each run shows a header with the matching
 * label and hides its divider. Song and album rows carry a menu button whose tag holds the
 * position. onClick opens the song or album dropdown according to the row's code, and the choice
 * goes to the listener with that position.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.ZingMp3;

public final class SearchLocalAdapter extends BaseAdapter implements View.OnClickListener,
        ItemSelectListener {
    private Context context;
    private String songLabel;
    private String albumLabel;
    private String artistLabel;
    private List<Result> items;
    /**
     * getDimension gives pixels as a float, and the cast truncates it; 56.7 becomes 56.
     */
    private int thumbnailSize;
    private DropdownMenu songPopup;
    private DropdownMenu albumPopup;
    /**
     * Shared by both menus, and set in onClick before either menu is shown.
     */
    private int clickedPosition;
    private ItemActionListener listener;

    public SearchLocalAdapter(Context context, List<Result> items,
            ItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        Resources res = context.getResources();
        // Header texts are read once; rows show them only at section starts.
        songLabel = context.getString(R.string.song);
        albumLabel = context.getString(R.string.album);
        artistLabel = context.getString(R.string.artist);
        thumbnailSize = (int) res.getDimension(R.dimen.thumbnail_local);

        songPopup = new DropdownMenu(context, res.getStringArray(R.array.popup_local_song));
        songPopup.listener = this;
        albumPopup = new DropdownMenu(context, res.getStringArray(R.array.popup_local_album));
        albumPopup.listener = this;
    }

    public final void setItems(List<Result> items) {
        // The old list is cleared in place, so any other holder of that list object sees it
        // emptied. Passing the list already held leaves it empty.
        if (this.items != null) {
            this.items.clear();
        }
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so no row is requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchLocalViewHolder viewHolder;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            viewHolder = new SearchLocalViewHolder();
            // ListView recycles a view only into a row of the same type, so the holder fields set
            // here match later binds.
            switch (viewType) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.list_item_search_local_song, null);
                    viewHolder.sectionHeader = (TextView) convertView
                            .findViewById(R.id.section_header);
                    viewHolder.divider = convertView.findViewById(R.id.divider);
                    viewHolder.title = (TextView) convertView
                            .findViewById(R.id.tv_title);
                    viewHolder.artist = (TextView) convertView
                            .findViewById(R.id.tv_artist);
                    viewHolder.menuButton = convertView.findViewById(R.id.ddl);
                    viewHolder.menuButton.setOnClickListener(this);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.list_item_search_local_album, null);
                    viewHolder.sectionHeader = (TextView) convertView
                            .findViewById(R.id.section_header);
                    viewHolder.divider = convertView.findViewById(R.id.divider);
                    viewHolder.title = (TextView) convertView
                            .findViewById(R.id.tv_title);
                    viewHolder.artist = (TextView) convertView
                            .findViewById(R.id.tv_artist);
                    viewHolder.cover = (ImageView) convertView
                            .findViewById(R.id.img_cover);
                    viewHolder.menuButton = convertView.findViewById(R.id.ddl);
                    viewHolder.menuButton.setOnClickListener(this);
                    break;
                // Artist rows have no menu button, artist text or cover, so those holder fields
                // stay null.
                case 2:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.list_item_search_local_artist, null);
                    viewHolder.sectionHeader = (TextView) convertView
                            .findViewById(R.id.section_header);
                    viewHolder.divider = convertView.findViewById(R.id.divider);
                    viewHolder.title = (TextView) convertView
                            .findViewById(R.id.tv_title);
                    break;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchLocalViewHolder) convertView.getTag();
        }
        switch (viewType) {
            case 0:
                // On a section's first row the divider is hidden and the header shown; other rows
                // do the reverse, which also undoes a recycled row's state.
                if (isFirstOfSection(position)) {
                    viewHolder.divider.setVisibility(View.GONE);
                    viewHolder.sectionHeader.setVisibility(View.VISIBLE);
                    viewHolder.sectionHeader.setText(songLabel);
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                    viewHolder.sectionHeader.setVisibility(View.GONE);
                }
                // The cast relies on code 0 carrying a ZingMp3 payload.
                ZingMp3 song = (ZingMp3) items.get(position).payload;
                viewHolder.title.setText(song.getTitle());
                viewHolder.artist.setText(song.getArtist());
                viewHolder.menuButton.setTag(position);
                break;
            case 1:
                if (isFirstOfSection(position)) {
                    viewHolder.divider.setVisibility(View.GONE);
                    viewHolder.sectionHeader.setVisibility(View.VISIBLE);
                    viewHolder.sectionHeader.setText(albumLabel);
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                    viewHolder.sectionHeader.setVisibility(View.GONE);
                }
                LocalSong album = (LocalSong) items.get(position).payload;
                // The default thumbnail is set before each load so that a recycled row does not
                // keep another album's cover.
                viewHolder.cover.setImageResource(R.drawable.default_album_thumbnail);
                // Without a title, the image is loaded by getId() turned into a string, sized
                // thumbnailSize by thumbnailSize; otherwise the thumbnail URL is used.
                if (!album.hasTitle()) {
                    ImageManager.getInstance().load(album.getId() + "",
                            viewHolder.cover, thumbnailSize, thumbnailSize);
                } else {
                    ImageManager.getInstance().load(album.getThumbnailUrl(),
                            viewHolder.cover);
                }
                viewHolder.title.setText(album.getTitle());
                viewHolder.artist.setText(album.getArtist());
                viewHolder.menuButton.setTag(position);
                break;
            case 2:
                if (isFirstOfSection(position)) {
                    viewHolder.divider.setVisibility(View.GONE);
                    viewHolder.sectionHeader.setText(artistLabel);
                    viewHolder.sectionHeader.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                    viewHolder.sectionHeader.setVisibility(View.GONE);
                }
                // Code 2 rows show only the title.
                RemoteSong artist = (RemoteSong) items.get(position).payload;
                viewHolder.title.setText(artist.getTitle());
                break;
        }
        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        // Every code must be 0, 1 or 2, because ListView expects view types below this count.
        return 3;
    }

    @Override
    public final int getItemViewType(int position) {
        // The code decides both the layout and the payload cast in getView.
        return items.get(position).code;
    }

    private boolean isFirstOfSection(int position) {
        // With codes 0, 0, 1, 2, 2, positions 0, 2 and 3 start sections. A mixed order such as 0,
        // 1, 0 gets a header for every run.
        return position == 0 || items.get(position).code != items.get(position - 1).code;
    }

    @Override
    public final void onClick(View v) {
        clickedPosition = (Integer) v.getTag();
        int code = getItemViewType(clickedPosition);
        // Artist rows have no button, so only codes 0 and 1 open a menu.
        switch (code) {
            case 0:
                songPopup.showBelow(v);
                break;
            case 1:
                albumPopup.showBelow(v);
                break;
        }
    }

    @Override
    public final void onItemSelected(int index) {
        if (listener != null) {
            // The index alone does not say which menu was shown; the item's code at
            // clickedPosition does.
            listener.onItemAction(clickedPosition, index);
        }
    }
}
