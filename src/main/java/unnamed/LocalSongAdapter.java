/*
 * Binds a cursor of local songs to rows showing title and artist, with a FLAC badge beside the
 * artist when the path ends in .flac. The adapter starts with no cursor, so it shows no rows until
 * a cursor is swapped in. bindView tags each menu button with the cursor position. onClick saves
 * that position and shows the popup, and onItemSelected forwards the choice with the row position
 * to the listener set through setItemActionListener.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mp3.zing.vn.R;

public final class LocalSongAdapter extends CursorAdapter implements View.OnClickListener,
        ItemSelectListener {

    private LayoutInflater inflater;
    private Drawable flacIcon;

    public LocalSongAdapter(Context context) {
        // Passing true asks for an automatic requery when the cursor's content changes.
        super(context, null, true);
        inflater = LayoutInflater.from(context);
        flacIcon = context.getResources().getDrawable(R.drawable.ic_flac_green);

        popupMenu = new DropdownMenu(context, context.getResources().getStringArray(
                R.array.popup_downloaded_song));
        popupMenu.listener = this;
    }

    private ItemActionListener listener;

    public final void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(cursor.getString(cursor
                .getColumnIndex("title")));
        TextView tv = (TextView) view.findViewById(R.id.tv_artist);
        tv.setText(cursor.getString(cursor.getColumnIndex("artist")));
        // The tag is the cursor row index, which onClick later reads as the selected position.
        view.findViewById(R.id.ddl).setTag(cursor.getPosition());
        view.findViewById(R.id.ddl).setOnClickListener(this);

        // The check is case-sensitive, so a path ending in .FLAC gets no badge. The else branch
        // clears any badge left on a recycled row.
        if (cursor.getString(cursor.getColumnIndex("path")).endsWith(".flac")) {
            tv.setCompoundDrawablesWithIntrinsicBounds(flacIcon, null, null, null);
        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.lv_row_local_song, null);
    }

    @Override
    public final void onItemSelected(int position) {
        if (listener != null) {
            listener.onItemAction(selectedPosition, position);
        }
    }

    int selectedPosition;

    @Override
    public final void onClick(View v) {
        selectedPosition = (Integer) v.getTag();
        popupMenu.showBelow(v);
    }

    private DropdownMenu popupMenu;
}
