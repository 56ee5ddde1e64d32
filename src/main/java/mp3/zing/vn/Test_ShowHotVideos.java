/*
 * Lists the videos of one chart, whose id and title come from the chart_id and albumname intent
 * extras. setupHeader reads both extras, and loadData asks DataManager for that chart's videos.
 * onDataLoaded logs each video path and installs a VideoListAdapter with this activity as the
 * click listener. Tapping a row stops the audio player and opens ShowAVideo with that video's
 * path.
 */
package mp3.zing.vn;

import android.content.Intent;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.AlbumVideos;
import mp3.zing.vn.data.entities.VideoItem;
import mp3.zing.vn.ui.adapters.VideoListAdapter;
import mp3.zing.vn.ui.views.TopBar;
import mp3.zing.vn.util.AppLog;

public class Test_ShowHotVideos extends NewListWithFramesActivity implements
		OnItemClickListener {
	private String chartId;

	@Override
	protected final void loadContent() {
		DataManager.getInstance();
		DataManager.requestChartVideos(chartId, this);
	}

	private AlbumVideos albumVideos;

	@Override
	public final void onDataLoaded(Object data) {
		// Any other data type is ignored and the list stays as it was.
		if (data instanceof AlbumVideos) {
			albumVideos = (AlbumVideos) data;
			for (VideoItem aVi : (Iterable<VideoItem>) albumVideos)
				AppLog.log(aVi.getVideoPath());
			VideoListAdapter ad = new VideoListAdapter(
					Test_ShowHotVideos.this, albumVideos,
					extras);
			this.setListAdapter(ad, this);
		}else
			return;
		

	}

	@Override
	protected final void setupHeader() {
		Intent intent = getIntent();
		TopBar tb = (TopBar) findViewById(R.id.topbar);
		tb.setActivity(this);

		String albumName = "";
		// The empty-string defaults apply only when there is no intent. getStringExtra gives null
		// for an absent extra.
		chartId = "";
		if (intent != null) {
			albumName = intent.getStringExtra("albumname");
			chartId = intent.getStringExtra("chart_id");
		}
		tb.setTitle(albumName);
	}

	
	@Override
	protected final int getLayoutId() {
		return R.layout.mp3n_list_and_topbar_home_wo_toptabs;
	}

	@Override
	protected final void loadData() {
		loadContent();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// A failure to stop playback is logged, and the video still opens.
		try {
			ZibaApp.getInstance()
					.getPlayer().stop();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Intent intent = new Intent(this,
				ShowAVideo.class);
		// arg2 is the tapped row's position in albumVideos, the same list the adapter was built
		// from.
		intent.putExtra("video_path", ((VideoItem) albumVideos.get(arg2)).getVideoPath());
		this.startActivity(intent);
	}

}
