/*
 * Shows a four-row menu for local music: all songs, playlists, artists and account. Each row has a
 * hint line under it, and those hints are filled by a chain of asynchronous loads. onResume resets
 * the hints and asks DataManager for the playlist count. Each count case in onDataLoaded then
 * writes its row's hint and requests the next count. The recent-songs count is last, and only it
 * builds the list adapter. Separately, onCreate requests update info whose item list feeds
 * guideText one entry per handler message. Back press asks for confirmation only while the player
 * has repeat enabled.
 */
package mp3.zing.vn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.InfoItem;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.ResultList;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.data.entities.SongList;
import mp3.zing.vn.data.synchronization.SyncManager;
import mp3.zing.vn.ui.adapters.LocalMusicAdapter;
import mp3.zing.vn.ui.listeners.MusicButtonListener;
import mp3.zing.vn.ui.listeners.SearchClickListener;
import sonph.lib.zing.vn.callback.PlaybackCallback;

public class MyLocalMusicActivity extends ZingMp3HomeActivity implements
		PlaybackCallback {

	private ListView list;
	/**
	 * One hint string per menu row, indexed like labelIds; rebuilt on every onResume and passed to
	 * the adapter once the load chain ends.
	 */
	private String[] titles;
	/**
	 * Holds the list taken from the UPDATE_INFO result; showNextHint casts its entries to
	 * InfoItem.
	 */
	SongList songs;
	private TextView titleLabel;
	private ImageButton ibtnMusic;
	private ImageButton ibtnSearch;
	private LocalMusicAdapter adapter;
	TextView guideText;
	/**
	 * Position in songs of the next hint to show; kept between 0 and songs.size() by showNextHint.
	 */
	int index = 0;

	//@formatter:off
	private int[] iconIds ={
			R.drawable.zingmp3_ico_all_songs,
			R.drawable.zingmp3_ico_dark_album,
			R.drawable.zingmp3_ico_artists,
			R.drawable.zingmp3_ico_my_account
	};

	/**
	 * Row order here must match iconIds, the titles indexes and the positions handled in the item
	 * click listener.
	 */
	private int[] labelIds ={
			R.string.mp3_all_local_songs,
			R.string.mp3_local_playlists,
			R.string.mp3_artists,
			R.string.mp3_my_account
	};
	Animation anim;

	/**
	 * Created on the activity's thread, so message 2 runs showNextHint on the UI thread where
	 * guideText may be touched.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				showNextHint();
				break;
			
			default:
				break;
			}
		};
	};
	//@formatter:on

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp3n_mymusic);
		titleLabel = (TextView) findViewById(R.id.tvTitle);
		titleLabel.setText(R.string.DASHBOARD_MYPLAYLIST);

		ibtnMusic = (ImageButton) findViewById(R.id.ibtnMusic);
		ibtnMusic.setOnClickListener(new MusicButtonListener(this));

		// For search.
		ibtnSearch = (ImageButton) findViewById(R.id.ibtnSearch);
		ibtnSearch.setOnClickListener(new SearchClickListener(this));

		list = (ListView) findViewById(R.id.list);
		guideText = (TextView) findViewById(R.id.tvHint);
		anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		// The result comes back through onDataLoaded as UPDATE_INFO.
		DataManager.getInstance().loadUpdateInfo(this);
	}

	/**
	 * Children of mainlayout are stacked frames; only the one at index stays VISIBLE and the rest
	 * become INVISIBLE, which keeps their layout space. Tab 1 is shown while counts load, and tab
	 * 0 once the list is ready.
	 */
	private void showTab(int index) {
		FrameLayout v = (FrameLayout) findViewById(R.id.mainlayout);
		for (int i = 0; i < v.getChildCount(); i++) {
			v.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
		}
	}



	/**
	 * Counts local songs marked offline; onDataLoaded adds this to the synced-song count to get
	 * the playable-offline total.
	 */
	private static int countOfflineSongs() {
		DataManager dm = DataManager.getInstance();
		int count = 0;
		for (SongItem song : (Iterable<SongItem>) dm.getLocalSongs()) {
			if (song.isOffline()) {
				count++;
			}
		}
		return count;
	}

	// Shows the next hint text and wraps around at the end of the list.
	private void showNextHint() {
		// Requires songs to be set, which UPDATE_INFO does before posting the message. On an empty
		// list nothing is shown and index stays 0.
		if (songs.size() > index) {
			InfoItem item = (InfoItem) songs.get(index);
			final String link = item.getLink();
			String text = item.getText();
			guideText.setText(text);
			// Only items with a non-empty link fade in and get a click handler that opens the
			// link.
			if (!link.equals("")) {
				guideText.startAnimation(anim);
				guideText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
						} catch (ActivityNotFoundException e) {
							// no app store available to show the page
						}
					}
				});
			}
			index++;
		}
		// Example with 3 items: at index 2, item 2 is shown, index becomes 3 and is reset to 0
		// here.
		if (index >= songs.size()) {
			index = 0;
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		Window w;

		// Every id starts with a translucent, untitled dialog. requestWindowFeature has to run
		// before setContentView, or Android throws. Ids other than 0 replace it with the
		// superclass dialog.
		dialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
		w = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		switch (id) {
		case 0:
			dialog.setContentView(R.layout.mp3_dialog_item);

			break;

		default:
			dialog = super.onCreateDialog(id);
			break;

		}
		return dialog;
	}

	/**
	 * Does nothing, so a failed load leaves the rows at whatever hint text they already had.
	 */
	@Override
	public final void onError(int msgId) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tab 1 stays up until the RECENT_SONGS_COUNT step switches to tab 0.
		showTab(1);
		// Array length follows labelIds (4). Each resume restores the default hints before the
		// counts overwrite them.
		titles = new String[labelIds.length];
		titles[1] = getString(R.string.mp3_default_local_playlists_hint);
		titles[0] = getString(R.string.mp3_default_all_local_songs_hint);
		titles[2] = getString(R.string.mp3_default_local_artists_hint);
		titles[3] = getString(R.string.mp3_most_recent_hint);

		// Starts the chain: playlist count, then song count, then artist count, then recent count.
		DataManager.getInstance().loadLocalPlaylistCount(this);
	}

	@Override
	public final void onDataLoaded(Object result) {
		ResponseEvent data = (ResponseEvent) result;
		// Each count case requests the next load, so the cases arrive in the fixed order started
		// in onResume.
		switch (data.type) {
		case LOCAL_PLAYLIST_COUNT:
			Integer count = (Integer) data.data;
			// Example: a count of 5 gives "5 " followed by the lowercase playlists string.
			titles[1] = new StringBuilder().append(count.toString()).append(" ")
					.append(getString(R.string.mp3_playlists_lower)).toString();
			DataManager.getInstance().loadLocalSongCount(this);
			break;

		case RECENT_SONGS_COUNT:
			// This case does not read data.data; row 3 always gets the fixed account hint.
			titles[3] = getString(R.string.mp3_my_account_hint);
			showTab(0);
			// The adapter is built only here, so the rows appear only after all four counts have
			// arrived.
			adapter = new LocalMusicAdapter(this, iconIds, labelIds, titles);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Each row opens the screen its label names.
					switch (position) {
					case 0:
						startActivity(new Intent(MyLocalMusicActivity.this, ShowAllLocalSongs.class));
						break;

					case 1:
						startActivity(new Intent(MyLocalMusicActivity.this, MyLocalPlaylists.class));
						break;
					case 2:
						startActivity(new Intent(MyLocalMusicActivity.this, ShowLocalArtists.class));
						break;
					case 3:
						Intent intent = new Intent(MyLocalMusicActivity.this,
								TabProfileOptions.class);
						startActivity(intent);
						break;
					default:
						break;
					}
				}
			});
			break;

		case LOCAL_ARTISTS_COUNT:
			count = (Integer) data.data;
			titles[2] = new StringBuilder().append(count.toString()).append(" ")
					.append(getString(R.string.mp3_artists_lower)).toString();
			DataManager.getInstance().loadRecentSongCount(this);
			break;

		case LOCAL_SONGS_COUNT:
			count = (Integer) data.data;
			// Example: 3 synced and 2 offline local songs out of 10 gives the offline label, then
			// ": 5/10 ", then the songs label.
			int syncSongs = SyncManager.getSyncedSongs().size();
			int localSongs = countOfflineSongs();
			titles[0] = new StringBuilder().append(getString(R.string.mp3_can_hear_offline))
					.append(": ").append(syncSongs + localSongs).append("/")
					.append(count).append(" ").append(getString(R.string.mp3_songs_lower))
					.toString();
			DataManager.getInstance().loadLocalArtistCount(this);
			break;
		case UPDATE_INFO:
				try {
					// Expects data.data to be a ResultList whose element 1 is a ResponseEvent
					// carrying a SongList. Any cast or index failure lands in the catch.
					songs =((SongList) ((ResponseEvent)((ResultList)data.data).get(1)).data);
					Message msg =new Message();
					msg.what = 2;
					// Posts one message 2 after 20 ms, so each UPDATE_INFO result shows exactly
					// one hint.
					handler.sendMessageDelayed(msg, 20);
				} catch (Exception e) {
					// Without a usable hint list the default hint stays.
				}
			break;

		}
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
