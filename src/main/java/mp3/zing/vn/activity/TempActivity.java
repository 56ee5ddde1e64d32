/*
 * Hosts one browsing list chosen by a byte type and an int id from the launching intent. The list
 * can be an album or video pager for a category, a top 100 song list, a song, video or album
 * chart, or the info page of an album passed in whole. Each branch builds the fragment, sets the
 * action bar title and sends an analytics browse event, and unknown types close the screen. The
 * chosen fragment and a playbar fragment are added only on a fresh start.
 */
package mp3.zing.vn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;

import unnamed.AlbumInfoFragment;
import unnamed.AlbumPagerFragment;
import unnamed.VideoPagerFragment;
import unnamed.BaseSearchActivity;
import unnamed.Category;
import unnamed.ChartAlbumFragment;
import unnamed.ChartSongFragment;
import unnamed.ChartVideoFragment;
import unnamed.OnlineSongListFragment;
import unnamed.PlaybarFragment;
import unnamed.Track;
import unnamed.ApiMethod;

public class TempActivity extends BaseSearchActivity {
	private byte contentType;
	private int contentId;

	@Override
	protected void onCreate(Bundle savedInstances) {
		super.onCreate(savedInstances);
		setContentView(R.layout.base_activity);

		// Both extras default to -1 so their absence can be detected below.
		contentType = getIntent().getByteExtra("type", (byte) -1);
		contentId = getIntent().getIntExtra("id", -1);
		// Closes when the id is missing unless the type is 4, the only branch that reads a
		// serialized album instead of the id.
		if ((contentType == -1 || contentType != 4) && contentId == -1) {
			finish();
			return;
		}

		actionBar.setDisplayShowTitleEnabled(true);

		Fragment f = null;
		switch (contentType) {
		case 0:
			f = AlbumPagerFragment.newInstance(contentId);
			// Category.fromCode maps the same id to the name used both in the title and as the
			// event label.
			String categoryName = Category.fromCode(contentId).toString();
			actionBar.setTitle(getString(R.string.album) + " " + categoryName);
			EasyTracker.getTracker().sendEvent("album", "browse", categoryName,
					-1L);
			break;
		case 1:
			f = VideoPagerFragment.newInstance(contentId);
			categoryName = Category.fromCode(contentId).toString();
			actionBar.setTitle(getString(R.string.video) + " " + categoryName);
			EasyTracker.getTracker().sendEvent("video", "browse", categoryName,
					-1L);
			break;
		case 2:
			categoryName = Category.fromCode(contentId).toString();
			actionBar.setTitle("Top 100 " + categoryName);
			Bundle args = new Bundle();
			// The song list receives the id as a string in its arguments.
			args.putString("id", "" + contentId);
			f = OnlineSongListFragment.newInstance(ApiMethod.GET_TOP_100, args);
			EasyTracker.getTracker().sendEvent("top 100", "browse",
					categoryName, -1L);
			break;
		case 3:
			String category;
			String chart;
			// Chart ids group by kind: 2, 52 and 53 open video charts, 1, 50 and 51 song charts,
			// and any other id an album chart. The suffix chosen inside each group only labels the
			// analytics event, and for songs also the fragment.
			switch (contentId) {
			case 2:
			case 52:
			case 53:
				if (contentId == 2)
					chart = " VN";
				else if (contentId == 52)
					chart = " Au My";
				else
					chart = " Han Quoc";

				f = ChartVideoFragment.newInstance(contentId);
				category = getString(R.string.video_clip);
				String bxh = getString(R.string.chart_short);
				// Word order follows the localized short chart label: if it equals "BXH" the title
				// is label then category; otherwise it is category then label.
				if (bxh.equals("BXH"))
					bxh = bxh + " " + category;
				else
					bxh = category + " " + bxh;
				actionBar.setTitle(bxh);
				EasyTracker.getTracker().sendEvent("chart", "browse",
						category + chart, -1L);
				break;
			case 1:
			case 50:
			case 51:
				if (contentId == 1)
					chart = " VN";
				else if (contentId == 50)
					chart = " Au My";
				else
					chart = " Han Quoc";
				category = getString(R.string.song);
				f = ChartSongFragment.newInstance(contentId, category + chart);
				bxh = getString(R.string.chart_short);
				if (bxh.equals("BXH"))
					bxh = bxh + " " + category;
				else
					bxh = category + " " + bxh;
				actionBar.setTitle(bxh);
				EasyTracker.getTracker().sendEvent("chart", "browse",
						category + chart, -1L);
				break;
			default:
				// Only 3 and 54 have their own suffix here; every other id gets the same suffix as
				// the last case in the other groups.
				if (contentId == 3)
					chart = " VN";
				else if (contentId == 54)
					chart = " Au My";
				else
					chart = " Han Quoc";
				f = ChartAlbumFragment.newInstance(contentId);
				category = getString(R.string.album);
				bxh = getString(R.string.chart_short);
				if (bxh.equals("BXH"))
					bxh = bxh + " " + category;
				else
					bxh = category + " " + bxh;
				actionBar.setTitle(bxh);
				EasyTracker.getTracker().sendEvent("chart", "browse",
						category + chart, -1L);
				break;
			}
			break;
		case 4:
			// The album arrives whole under "seri", and its title becomes the screen title.
			Track album2 = (Track) getIntent().getSerializableExtra("seri");
			f = AlbumInfoFragment
					.newInstance(album2);
			actionBar.setTitle(album2
					.getTitle());
			break;
		default:
			finish();
			return;
		}

		// After a restore the fragment manager re-creates the saved fragments itself, so adding
		// them again would stack duplicates.
		if (savedInstances == null)
			getSupportFragmentManager().beginTransaction()
					.add(R.id.dummy, f)
					.add(R.id.pb, new PlaybarFragment()).commit();
	}
}
