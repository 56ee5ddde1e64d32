package mp3.zing.vn.ui.adapters;

import android.app.Activity;

/**
 * The local music menu: per entry its icon, its label and under it a line (a count or a hint).
 */
public class LocalMusicAdapter extends MoreAdapter {
	final String[] titles;

	public LocalMusicAdapter(Activity activity, int[] iconIds, int[] labelIds, String[] titles) {
		super(activity, iconIds, labelIds);
		this.titles = titles;
	}

	@Override
	String subtitle(int position) {
		return position < titles.length ? titles[position] : null;
	}
}
