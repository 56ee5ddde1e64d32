/*
 * Grouping by first letter is done by LetterGroupsAdapter from nameOf. This class supplies the
 * name and the child rows, each showing the artist's name with a fixed cover image; no picture is
 * loaded.
 */
package mp3.zing.vn.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.ArtistInfo;
import mp3.zing.vn.data.entities.ArtistList;

/**
 * The device's artists in groups by first letter: a group per letter, its artists as children.
 */
public class ArtistAdapter extends LetterGroupsAdapter<ArtistInfo> {

	public ArtistAdapter(ArtistList artists) {
		super(artists);
	}

	@Override
	String nameOf(ArtistInfo artist) {
		return artist.getName();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View row = BaseListAdapter.row(convertView, parent, R.layout.old_ui_image_row);
		// groups is indexed first by group and then by child, matching the positions the list view
		// passes in.
		ArtistInfo artist = groups.get(groupPosition).get(childPosition);
		BaseListAdapter.setLines(row, artist.getName(), null);
		((ImageView) row.findViewById(R.id.icon)).setImageResource(R.drawable.old_ui_cover);
		return row;
	}
}
