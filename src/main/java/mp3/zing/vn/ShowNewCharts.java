/*
 * Shows a chart list as an activity with a songs tab and a video tab. Each tab button sets
 * pageType and pageIndex and calls loadData, which shows frame 1 and sends the request. A
 * ChartList, or a ResponseEvent typed SONG_CHART or VIDEO_CHART, is reordered and put in a
 * SongListAdapter, and frame 0 is shown. The item-click listener installed with each list reads
 * the shared songList field when clicked, so its positions always match the newest list. On back,
 * if the player's repeat is enabled, the user must confirm quitting, and that also stops the
 * player.
 */
package mp3.zing.vn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.RemoteException;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.Song;
import mp3.zing.vn.data.entities.ChartList;
import mp3.zing.vn.ui.adapters.ChartAdapter;
import mp3.zing.vn.ui.adapters.ChartListAdapter;
import mp3.zing.vn.ui.adapters.SongListAdapter;
import mp3.zing.vn.ui.listeners.MusicButtonListener;
import mp3.zing.vn.ui.listeners.SearchClickListener;
import mp3.zing.vn.util.AppLog;

import sonph.lib.zing.vn.callback.PlaybackCallback;

/**
 * Chart screen with a songs tab and a video tab. Both tabs load through requestCharts and differ
 * only in pageIndex. Results come back through onDataLoaded or onError.
 */
public class ShowNewCharts extends ListFramesHomeActivity implements
		PlaybackCallback {
	/**
	 * Sent unchanged to DataManager.requestCharts: the songs tab sets it to 0 and the video tab
	 * sets it to 1.
	 */
	int pageIndex = 0;
	/**
	 * Read only by loadData, where 0 and 1 both load charts and any other value loads nothing.
	 */
	protected int pageType;
	private ImageButton searchButton;
	Button videoTabButton;
	Button songsTabButton;
	private ImageButton musicButton;
	/**
	 * Unlike loadContent, this switches to frame 1 before sending the same request, so the tab
	 * buttons go through here.
	 */
	final void requestCharts() {
		showFrame(1);
		DataManager.getInstance();
		DataManager.requestCharts(this, pageIndex);
	}

	
	@Override
	protected final void loadContent() {
		DataManager.getInstance();
		DataManager.requestCharts(this, pageIndex);
	}


	@Override
	public final void onError(int error) {
		// Code 17 dismisses dialog 1 and goes back to frame 0. Any other code shows frame 2.
		if (error == 17) {
			// just remove wait dialog
			try {
				// dismissDialog throws if dialog 1 was never shown through showDialog. The empty
				// catch lets the frame change still happen.
				this.dismissDialog(1);
			} catch (Exception ex) {
			}
			this.showFrame(0);

		} else {
			this.showFrame(2);
		}
	}


	/**
	 * Shared by every click listener below, which index into whatever list this field holds when
	 * the click happens.
	 */
	ChartList songList;

	@Override
	public final void onDataLoaded(Object data) {
		if (data instanceof ChartList) {
			songList = (ChartList) data;
			// move the third entry to the top of the list
			try {
				// Moves the entry at index 2 to the front, so [A, B, C, D] becomes [C, A, B, D].
				// With fewer than three entries, get throws and the catch leaves the order as it
				// is.
				Song songToMove = (Song) songList.get(2);
				songList.remove(songToMove);
				songList.add(0, songToMove);
			} catch (Exception e) {

			}
			SongListAdapter ad = new SongListAdapter(ShowNewCharts.this, songList,
					extras);
			// arg2 is the tapped row's position in the reordered songList. The whole list is
			// queued from that position before MediaSelect opens.
			this.setListAdapter(ad, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// play song
					ZibaApp.getInstance()
							.playSongs(songList, arg2);

					// open media selection

					Intent sintent = new Intent(ShowNewCharts.this,
							MediaSelect.class);
					ShowNewCharts.this
							.startActivity(sintent);

				}

			});
		} else if (data instanceof ResponseEvent) {
			ResponseEvent resp = (ResponseEvent) data;
			// SONG_CHART is handled just like a bare ChartList. VIDEO_CHART does the same
			// reordering but opens a video screen on tap.
			switch (resp.type) {
			case SONG_CHART:
				songList = (ChartList) resp.data;
				try {
					Song songToMove = (Song) songList.get(2);
					songList.remove(songToMove);
					songList.add(0, songToMove);
				} catch (Exception e) {

				}
				SongListAdapter ad = new SongListAdapter(ShowNewCharts.this, songList,
						extras);
				this.setListAdapter(ad, new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// play song
						ZibaApp.getInstance()
								.playSongs(songList, arg2);

						// open media selection

						Intent sintent = new Intent(ShowNewCharts.this,
								MediaSelect.class);
						ShowNewCharts.this
								.startActivity(sintent);

					}

				});
				
				break;
			case VIDEO_CHART:
				songList = (ChartList) resp.data;
				try {
					Song songToMove = (Song) songList.get(2);
					songList.remove(songToMove);
					songList.add(0, songToMove);
				} catch (Exception e) {

				}
				SongListAdapter adv = new SongListAdapter(ShowNewCharts.this, songList,
						extras);
				this.setListAdapter(adv, new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The list is handed to playSongs here too, before the video screen is
						// started.
						ZibaApp.getInstance()
								.playSongs(songList, arg2);

						// open media selection
						Intent sintent = new Intent(ShowNewCharts.this,
								ShowAVideo.class);
						// The video path is the tapped entry's download link, taken from the same
						// reordered list the adapter shows.
						sintent.putExtra("video_path", ((Song) songList.get(arg2)).getLinkDownload());
						ShowNewCharts.this.startActivity(sintent);
					}
				});
				
				break;
			// Unknown event types leave songList and the adapter unchanged, but frame 0 is still
			// shown below.
			default:
				break;

			}

		}
		// Runs for every data type, including ones neither branch recognized.
		this.showFrame(0);
	}

	
	
	@Override
	protected final void setupHeader() {
		// first tab button
		songsTabButton = (Button) findViewById(R.id.btnTitle1);
		songsTabButton.setText(R.string.mp3_songs);
		songsTabButton.setBackgroundResource(R.drawable.zingmp3_tab_title1_n);
		songsTabButton.setTextColor(Color.WHITE);
		songsTabButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping a tab only reloads data. The tab backgrounds set in this method are not
				// changed afterwards.
				pageType = 0;
				pageIndex = 0;
				loadData();
			}
		});
		// third tab button
		videoTabButton = (Button) findViewById(R.id.btnTitle3);
		videoTabButton.setBackgroundResource(R.drawable.zingmp3_tab_title3_o);
		videoTabButton.setText(R.string.mp3_video);
		videoTabButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pageType = 1;
				pageIndex = 1;
				loadData();
			}
		});
		musicButton = (ImageButton) this.findViewById(R.id.ibtnMusic);
		musicButton.setOnClickListener(new MusicButtonListener(this));

		searchButton = (ImageButton) this.findViewById(R.id.ibtnSearch);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}


	
	@Override
	protected final int getLayoutId() {
		return R.layout.mp3n_firstpge;
	}


	@Override
	protected final void loadData() {
		// Both cases make the same call, because the tab difference already lives in pageIndex.
		switch (pageType) {
		case 0:
			requestCharts();
			break;

			
		case 1:
			requestCharts();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onBackPressed() {
		try {
			// With repeat off, the activity closes at once with a fade. Otherwise a non-cancelable
			// yes/no dialog decides.
			if (!ZibaApp.getInstance().getPlayer().isRepeatEnabled()) {
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out); 
				return;
			}

			String positive = getResources().getString(
					R.string.COMMON_MESSAGE_YES);
			String negative = getResources().getString(
					R.string.COMMON_MESSAGE_NO);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					ShowNewCharts.this);
			builder.setMessage(
					getResources().getString(R.string.COMMON_MESSAGE_QUIT))
					.setCancelable(false).setPositiveButton(positive,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									try {
										// A failed stop is only logged, and the activity still
										// finishes.
										ZibaApp.getInstance()
												.getPlayer().stop();
									} catch (RemoteException e) {
										e.printStackTrace();
									}
									finish();
									overridePendingTransition(R.anim.fade_in, R.anim.fade_out); 
								}
							}).setNegativeButton(negative,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Closes the dialog and keeps the activity open.
									dialog.cancel();
								}
							});
			AlertDialog confirm = builder.create();
			confirm.setTitle((String) this.getResources().getText(
					R.string.COMMON_MESSAGE_TITLE));
			confirm.setIcon(R.drawable.zingmp3_icon);
			confirm.show();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(final int DIALOG) {
		Dialog dialog;
		switch (DIALOG) {
		// Dialog 1 is the wait dialog that onError dismisses. requestWindowFeature has to
		// come before setContentView.
		case 1:
			dialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
			dialog.getWindow();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.mp3_dialog_wait);
			break;

		default:
			// Any other id is handled by the superclass.
			dialog = super.onCreateDialog(DIALOG);
			break;
		}
		return dialog;
	}

	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.debug(this, " onDestroy is called !");
		// Each release is guarded because either field may still be null when the activity is
		// destroyed.
		if (dataLoader != null)
			dataLoader.release();
		if (taskRunner != null)
			taskRunner.release();

	}

	private ChartAdapter dataLoader;
	private ChartListAdapter taskRunner;
}
