/*
 * Applies a drag-and-drop reorder to the playlist adapter by removing the item at from and
 * inserting it at to; a drop onto its own position changes nothing.
 */
package unnamed;

import com.mobeta.android.dslv.DragSortListView;

import mp3.zing.vn.dao.ZingMp3;

final class PlaylistDropListener implements DragSortListView.DropListener
{
	final PlaylistFragment fragment;
	
	PlaylistDropListener(PlaylistFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void drop(int from, int to)
	{
		if (from != to)
		{
			ZingMp3 item = (ZingMp3) fragment.adapter.getItem(from);

			fragment.adapter.removeSong(from);
			fragment.adapter.addSong(item, to);
		}
	}
}
