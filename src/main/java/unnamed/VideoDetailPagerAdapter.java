/*
 * Builds the video player's pages: video info, then suggested videos requested with the video's
 * id, then the comment thread with the video's id, title and artist. Titles and page count come
 * from a resource array read once, when the class loads.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

public final class VideoDetailPagerAdapter extends TitledPagerAdapter {

	private static final String[] titles = ZibaApp.getAppContext().getResources().getStringArray(R.array.video_player);
	private VideoInfo video;

	public VideoDetailPagerAdapter(FragmentManager fm, VideoInfo video) {
		super(fm, titles);
		this.video = video;
	}

	@Override
	public final Fragment getItem(int position) {
		// Any position other than 0, 1 or 2 returns null.
		Bundle dataArgs = null;
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = VideoInfoFragment.newInstance(video);
			break;
		case 1:
			dataArgs = new Bundle();
				dataArgs.putString("id", video.getId());
				fragment = VideoListFragment.newInstance(ApiMethod.GET_VIDEO_SUGGESTION, dataArgs);
			break;
		case 2:
			fragment = CommentFragment.newInstance(ApiMethod.GET_VIDEO_COMMENT,
					video.getId(), video.getTitle(), video.getArtist());
		}
		return fragment;
	}
}
