package mp3.zing.vn.player;

import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

import zing.vn.android.quickaction.QuickAction;

/** A long press on a row of the play list shows that song's actions next to the row. */
final class SongLongClickListener implements AdapterView.OnItemLongClickListener {
	final RemotePlayerActivity activity;

	SongLongClickListener(RemotePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedPosition = position;
		int[] location = new int[2];
		view.getLocationInWindow(location);
		QuickAction qa = new QuickAction(activity, view, new Rect(location[0], location[1], location[0] + view.getWidth(),
				location[1] + view.getHeight()));
		activity.populateQuickActionsForPosition(qa, position);
		qa.show();
		return true;
	}
}
