package mp3.zing.vn.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.ArtistInfo;
import mp3.zing.vn.data.entities.ArtistList;

/**
 * The device's artists in groups by first letter: a group per letter, its artists as children.
 */
public class ArtistAdapter extends BaseExpandableListAdapter {
	final List<String> letters = new ArrayList<String>();
	final List<List<ArtistInfo>> groups = new ArrayList<List<ArtistInfo>>();

	public ArtistAdapter(ArtistList artists) {
		for (ArtistInfo artist : artists) {
			int group = SongGroupsAdapter.groupOf(letters, artist.getName());
			if (group == groups.size()) {
				groups.add(new ArrayList<ArtistInfo>());
			}
			groups.get(group).add(artist);
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return letters.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		View row = BaseListAdapter.row(convertView, parent, R.layout.old_ui_group_row);
		((TextView) row).setText(letters.get(groupPosition));
		return row;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View row = BaseListAdapter.row(convertView, parent, R.layout.old_ui_image_row);
		ArtistInfo artist = groups.get(groupPosition).get(childPosition);
		BaseListAdapter.setLines(row, artist.getName(), null);
		((ImageView) row.findViewById(R.id.icon)).setImageResource(R.drawable.old_ui_cover);
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
