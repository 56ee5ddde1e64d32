package mp3.zing.vn.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;

/**
 * The device's songs in groups by the first letter of their names: a group per letter, in the
 * order the letters first occur, its songs as children.
 */
public class SongGroupsAdapter extends BaseExpandableListAdapter {
	final PlaylistEntity songs;
	final List<String> letters = new ArrayList<String>();
	final List<List<SongItem>> groups = new ArrayList<List<SongItem>>();

	public SongGroupsAdapter(PlaylistEntity songs) {
		this.songs = songs;
		for (SongItem song : songs) {
			int group = groupOf(letters, song.getName());
			if (group == groups.size()) {
				groups.add(new ArrayList<SongItem>());
			}
			groups.get(group).add(song);
		}
	}

	/**
	 * The group of a name by its first letter (upper case; "#" for a name that starts with no
	 * letter), adding the letter when it is new.
	 */
	static int groupOf(List<String> letters, String name) {
		String letter = name != null && name.length() > 0 && Character.isLetter(name.charAt(0))
				? name.substring(0, 1).toUpperCase() : "#";
		int group = letters.indexOf(letter);
		if (group < 0) {
			letters.add(letter);
			group = letters.size() - 1;
		}
		return group;
	}

	/** All the songs, in the order they were given. */
	public PlaylistEntity getSongs() {
		return songs;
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
		View row = BaseListAdapter.row(convertView, parent, R.layout.old_ui_song_row);
		SongItem song = groups.get(groupPosition).get(childPosition);
		row.findViewById(R.id.tvCount).setVisibility(View.GONE);
		BaseListAdapter.setLines(row, song.getName(), song.getArtistName());
		return row;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
