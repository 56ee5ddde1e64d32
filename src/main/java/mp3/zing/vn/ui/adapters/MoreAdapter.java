/*
 * Builds a menu from two parallel resource-id arrays: labelIds sets the row count and the text,
 * iconIds the picture at the same index, and subtitle() lets a subclass add a second line.
 */
package mp3.zing.vn.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mp3.zing.vn.R;

/**
 * A menu: one row per entry, its icon and its label.
 */
public class MoreAdapter extends BaseListAdapter {
	final Activity activity;
	final int[] iconIds;
	final int[] labelIds;

	public MoreAdapter(Activity activity, int[] iconIds, int[] labelIds) {
		this.activity = activity;
		this.iconIds = iconIds;
		this.labelIds = labelIds;
	}

	@Override
	public int getCount() {
		// iconIds needs at least as many entries as labelIds, or getView fails on the last rows.
		return labelIds.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.getString(labelIds[position]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(convertView, parent, R.layout.old_ui_image_row);
		setLines(row, activity.getString(labelIds[position]), subtitle(position));
		((ImageView) row.findViewById(R.id.icon)).setImageResource(iconIds[position]);
		return row;
	}

	/** The second line of a row: none here. */
	String subtitle(int position) {
		return null;
	}
}
