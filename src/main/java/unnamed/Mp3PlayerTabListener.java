/*
 * Marks one of three slider indicators as selected to match the page position 0, 1 or 2. Any other
 * position leaves all three deselected.
 */
package unnamed;

import mp3.zing.vn.activity.Mp3PlayerActivity;

public final class Mp3PlayerTabListener extends PageChangeListener {
	final Mp3PlayerActivity activity;

	public Mp3PlayerTabListener(Mp3PlayerActivity mp3PlayerActivity) {
		activity = mp3PlayerActivity;
	}

	@Override
	public final void onTabSelected(int position) {
		Mp3PlayerActivity.getSlider1(activity).setSelected(position == 0);
        Mp3PlayerActivity.getSlider2(activity).setSelected(position == 1);
        Mp3PlayerActivity.getSlider3(activity).setSelected(position == 2);
	}
	
}
