/*
 * Lists a folder's entries for a file browser: setCurrentFolder reads and sorts them into files
 * and redraws, getView shows each name with a folder or file icon, and setActive hides every row
 * by reporting a count of zero.
 */
package mp3.zing.vn.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import mp3.zing.vn.R;

/**
 * The files of one folder, folders first, each group by name; a row's item is its File. While
 * inactive the list shows nothing.
 */
public class FileListAdapter extends BaseListAdapter {
	private File folder;
	private final List<File> files = new ArrayList<File>();
	private boolean active = true;

	public FileListAdapter(File folder) {
		setCurrentFolder(folder);
	}

	public File getCurrentFolder() {
		return folder;
	}

	/** Lists this folder's files instead. */
	public void setCurrentFolder(File folder) {
		this.folder = folder;
		files.clear();
		// listFiles gives null when the folder can't be read or isn't a folder; the list then
		// stays empty instead of failing.
		File[] listed = folder.listFiles();
		if (listed != null) {
			Arrays.sort(listed, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					// Folders sort before files, so a folder "b" comes before a file "A"; within
					// one kind, "a.mp3" precedes "B.mp3" whatever the case.
					if (a.isDirectory() != b.isDirectory()) {
						return a.isDirectory() ? -1 : 1;
					}
					return a.getName().compareToIgnoreCase(b.getName());
				}
			});
			files.addAll(Arrays.asList(listed));
		}
		notifyDataSetChanged();
	}

	/**
	 * No notifyDataSetChanged here, so the list shows the change only on its next redraw.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public int getCount() {
		return active ? files.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(convertView, parent, R.layout.old_ui_image_row);
		File file = files.get(position);
		setLines(row, file.getName(), null);
		((ImageView) row.findViewById(R.id.icon)).setImageResource(
				file.isDirectory() ? R.drawable.old_ui_folder : R.drawable.old_ui_file);
		return row;
	}
}
