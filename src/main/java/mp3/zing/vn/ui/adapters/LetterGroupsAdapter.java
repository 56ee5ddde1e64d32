package mp3.zing.vn.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;

/**
 * Items in groups by the first letter of their names: a group per letter, in the order the
 * letters first occur, its items as children.
 */
public abstract class LetterGroupsAdapter<T> extends BaseExpandableListAdapter {
	final List<String> letters = new ArrayList<String>();
	final List<List<T>> groups = new ArrayList<List<T>>();

	protected LetterGroupsAdapter(List<T> items) {
		for (T item : items) {
			int group = groupOf(nameOf(item));
			if (group == groups.size()) {
				groups.add(new ArrayList<T>());
			}
			groups.get(group).add(item);
		}
	}

	abstract String nameOf(T item);

	/**
	 * The group of a name by its first letter (upper case; "#" for a name that starts with no
	 * letter), adding the letter when it is new.
	 */
	int groupOf(String name) {
		String letter = name != null && name.length() > 0 && Character.isLetter(name.charAt(0))
				? name.substring(0, 1).toUpperCase() : "#";
		int group = letters.indexOf(letter);
		if (group < 0) {
			letters.add(letter);
			group = letters.size() - 1;
		}
		return group;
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
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
