/*
 * Shows a "More" menu with five rows: hot artists, genres, most recent songs, settings and an
 * SD-card scan. Each row opens a screen through a static intents array indexed by row position.
 * onCreate shows the list frame and builds the adapter from iconIds and labelIds. It fills every
 * intents slot before setting the click listener. Back press asks for confirmation while the
 * player has repeat enabled; otherwise it finishes with a fade.
 */
package mp3.zing.vn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import mp3.zing.vn.ui.adapters.MoreAdapter;
import mp3.zing.vn.ui.listeners.MusicButtonListener;
import mp3.zing.vn.ui.listeners.SearchClickListener;

public class NewMoreActivity extends ZingMp3HomeActivity {

	private TextView titleLabel;
	private ImageButton ibtnMusic;
	private ImageButton ibtnSearch;
	private MoreAdapter adapter;
	private ListView list;

	//@formatter:off
	static final int[] iconIds = {
		R.drawable.zingmp3_ico_artists // Hot Artists
		, R.drawable.zingmp3_ico_genre // Genre
		, R.drawable.zingmp3_ico_recent // Most Recent
		,R.drawable.zingmp3_ico_setting
		,R.drawable.zingmp3_ico_sdcard
		 
	};
	/**
	 * Order must match iconIds and the intents slots filled in onCreate.
	 */
	private static final int[] labelIds = {
		R.string.mp3_hot_artists
		,	R.string.mp3_genre
		,	R.string.mp3_most_recent,
		R.string.mp3_setting,
		R.string.mp3_scan_songs_from_sdcard
		
	};
	//@formatter:on

	static Intent[] intents = new Intent[iconIds.length];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp3n_list_and_topbar_wo_toptabs);

		titleLabel = (TextView) findViewById(R.id.tvTitle);
		titleLabel.setText(R.string.mp3_more);

		ibtnMusic = (ImageButton) findViewById(R.id.ibtnMusic);
		ibtnMusic.setOnClickListener(new MusicButtonListener(this));

		// For search.
		ibtnSearch = (ImageButton) findViewById(R.id.ibtnSearch);
		ibtnSearch.setOnClickListener(new SearchClickListener(this));

		FrameLayout v = (FrameLayout) findViewById(R.id.mainlayout);

		// Shows frame 0, the list, and hides the other frames.
		for (int i = 0; i < v.getChildCount(); i++) {
			v.getChildAt(i).setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
		}

		list = (ListView) findViewById(R.id.list);
		adapter = new MoreAdapter(this, iconIds, labelIds);
		list.setAdapter(adapter);

		intents[0] = new Intent(this, ShowAllArtists.class);

		intents[3] = new Intent(this, M3Preferences.class);

		// Slot 2 opens HotSongListActivity; the extras below tell it to show most recent songs
		// under the matching title.
		intents[2] = new Intent(this, HotSongListActivity.class);

		intents[2].putExtra("song list type", "most recent songs");
		intents[2].putExtra("song list id", "most recent songs");
		intents[2].putExtra("albumname", getString(R.string.mp3_most_recent));
		intents[1] = new Intent(this, ShowGenreList.class);
		intents[4] = new Intent(this, ZingMp3TabOfflineActivity.class);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position,
					long id) {

				// The list has no header, so the row position is the intents index directly.
				startActivity(intents[position]);
			}
		});
	}

	@Override
	public void onBackPressed() {
		try {
			// The player call can throw; any exception is printed and the activity stays open.
			if (ZibaApp.getInstance().getPlayer().isRepeatEnabled()) {
				String yesLabel =getResources().getString(R.string.COMMON_MESSAGE_YES);
				String noLabel =getResources().getString(R.string.COMMON_MESSAGE_NO);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(R.string.COMMON_MESSAGE_QUIT))
						.setCancelable(false)
						.setPositiveButton(yesLabel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										finish();
										overridePendingTransition(R.anim.fade_in,
												R.anim.fade_out);
									}
								})
						.setNegativeButton(noLabel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.setTitle((String) getResources().getText(R.string.COMMON_MESSAGE_TITLE));
				alert.setIcon(R.drawable.zingmp3_icon);

				alert.show();
			} else {
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
