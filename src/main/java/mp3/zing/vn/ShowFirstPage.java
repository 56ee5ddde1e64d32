/*
 * Shows a two-tab home list, hot albums and topics, by asking the shared DataManager for page "1"
 * with "50" items and receiving the result back through this activity's callback methods.
 * currentTab remembers which tab was last requested, so loadData can repeat that request. Each tab
 * load first shows frame 1, and onDataLoaded or onError then switches to frame 0 or frame 2.
 * Installing one tab's adapter releases the other tab's adapter if it exists. The back key either
 * finishes at once or, while the player has repeat enabled, asks first with a dialog.
 */
package mp3.zing.vn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.AddFavoriteResult;
import mp3.zing.vn.data.entities.PlaylistData;
import mp3.zing.vn.data.entities.TopicData;
import mp3.zing.vn.ui.listeners.MusicButtonListener;
import mp3.zing.vn.util.AppLog;
import sonph.lib.zing.vn.callback.PlaybackCallback;

/**
 * Home page with two tabs, hot albums and topics. Results of each load arrive through
 * onDataLoaded or onError.
 */
public class ShowFirstPage extends ListFramesHomeActivity implements
		PlaybackCallback {

	/**
	 * selected tab: 0 for hot albums, 1 for topics
	 */
	protected int currentTab;

	/**
	 * Each adapter wraps the last loaded data of its tab; onDataLoaded releases the other tab's
	 * adapter before switching the list, and onDestroy releases whichever adapters exist.
	 */
	private mp3.zing.vn.ui.adapters.AlbumAdapter albumAdapter;
	private mp3.zing.vn.ui.adapters.TopicAdapter playlistAdapter;
	PlaylistData albums;
	TopicData playlistData;

	Button hotAlbumsButton, topicButton;
	private ImageButton musicButton;
	private ImageButton searchButton;

	/**
	 * Frame 1 is shown while the request runs. onDataLoaded or onError later replaces it.
	 */
	final void loadAlbums() {
		// Setting currentTab before the request lets loadData repeat the albums request later.
		currentTab = 0;
		showFrame(1);
		// The handler below treats a PlaylistData result as the albums page; failures go to
		// onError.
		DataManager.getInstance().loadHotAlbums(
				"1",
				"50", this);

	}

	final void loadPlaylists() {
		// Recording tab 1 here makes a later loadData repeat the topics request.
		currentTab = 1;
		showFrame(1);
		DataManager.getInstance().loadPlaylists(
				"1",
				"50", this);

	}

	/**
	 * Initial load: the same albums request as loadAlbums, but it neither sets currentTab nor
	 * shows frame 1, so currentTab keeps its default 0.
	 */
	@Override
	protected final void loadContent() {
		DataManager.getInstance().loadHotAlbums(
				"1",
				"50", this);

	}

	@Override
	public final void onError(int errorCode) {
		// Error code 17 is handled apart from all others: the wait dialog is dismissed and list
		// frame 0 comes back instead of error frame 2.
		if (errorCode == 17) {
			// dismissDialog throws if dialog 1 was never shown, so the exception is swallowed and
			// the frame switch still runs.
			try {
				dismissDialog(1);
			} catch (Exception e) {
			}
			showFrame(0);
		} else
			showFrame(2);
	}

	/**
	 * The type of obj picks the branch: PlaylistData fills the albums tab, TopicData the topics
	 * tab, and AddFavoriteResult only closes the wait dialog and shows a toast; every call ends by
	 * showing frame 0.
	 */
	@Override
	public final void onDataLoaded(Object obj) {
		// albums
		if (obj instanceof PlaylistData) {
			albums = (PlaylistData) obj;
			// The topics adapter is released before the list switches to albums.
			if(playlistAdapter!=null)
				playlistAdapter.release();
			albumAdapter = new mp3.zing.vn.ui.adapters.AlbumAdapter(this,
					albums, imageLoader);
			setListAdapter(albumAdapter, new AlbumItemClickListener(this));

			// playlists
		} else if (obj instanceof TopicData) {
			playlistData = (TopicData) obj;
			if(albumAdapter!=null)
				albumAdapter.release();
			playlistAdapter = new mp3.zing.vn.ui.adapters.TopicAdapter(this, playlistData, imageLoader);
			setListAdapter(playlistAdapter, new FirstPageTopicClickListener(this));

			// finish adding the album to favorite
		} else if (obj instanceof AddFavoriteResult) {
			// The toast shares the try block with dismissDialog, so if dismissing throws, the
			// toast is skipped as well.
			try
			{
				dismissDialog(1);
				AppLog.showToast(R.string.mp3_add_album_to_favorite_successfull);
			}
			catch (Exception e) {
			}
			
		}
		showFrame(0);
	}

	@Override
	protected final void setupHeader() {
		// The albums tab starts selected: its button gets the _n background and white text, while
		// the topics button gets the _o background.
		hotAlbumsButton = (Button) findViewById(R.id.btnTitle1);
		hotAlbumsButton.setText(R.string.mp3n_albumhot);
		hotAlbumsButton.setBackgroundResource(R.drawable.zingmp3_tab_title1_n);
		hotAlbumsButton.setTextColor(Color.WHITE);
		// This tab button brings the hot albums back after the topics.
		hotAlbumsButton	.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadAlbums();
					}
				});

		topicButton = (Button) findViewById(R.id.btnTitle3);
		topicButton.setBackgroundResource(R.drawable.zingmp3_tab_title3_o);
		topicButton.setText(R.string.DASHBOARD_TOPIC);
		topicButton	.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						loadPlaylists();
					}
				});

		musicButton = (ImageButton) findViewById(R.id.ibtnMusic);

		musicButton.setOnClickListener(new MusicButtonListener(this));

		searchButton = (ImageButton) findViewById(R.id.ibtnSearch);
		searchButton.setOnClickListener(new mp3.zing.vn.ui.listeners.SearchClickListener(this));

	}

	@Override
	protected final int getLayoutId() {
		return R.layout.mp3n_firstpge;
	}

	/**
	 * Repeats the request for whichever tab was last chosen; a currentTab other than 0 or 1 loads
	 * nothing.
	 */
	@Override
	protected final void loadData() {
		switch (currentTab) {
		case 0:
			loadAlbums();
			break;
		case 1:
			loadPlaylists();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		
		// Both catches only print the stack trace, so a failing player query leaves the activity
		// open.
		try {
			
			if (ZibaApp.getInstance().getPlayer().isRepeatEnabled()) {
				// ask to quit
				String yes = getResources().getString(
						R.string.COMMON_MESSAGE_YES);
				String no = getResources().getString(R.string.COMMON_MESSAGE_NO);
				AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(
						this);
				// Not cancelable, so the dialog closes only through Yes, which finishes with a
				// fade, or No, which cancels the dialog.
				alertDlgBuilder
						.setMessage(
								getResources().getString(
										R.string.COMMON_MESSAGE_QUIT))
						.setCancelable(false)
						.setPositiveButton(yes,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										ShowFirstPage.this.finish();
										ShowFirstPage.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
									}
								})
						.setNegativeButton(no, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alertDlgBuilder.create();
				alertDialog.setTitle((String) getResources().getText(
						R.string.COMMON_MESSAGE_TITLE));
				alertDialog.setIcon(R.drawable.zingmp3_icon);
				alertDialog.show();
			} else
				{
				ShowFirstPage.this.finish();
				ShowFirstPage.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	/**
	 * Only id 1 is built here; every other id goes to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogbox = null;
		switch (id) {
		case 1:
			// Dialog 1 is the translucent wait dialog that onError and onDataLoaded dismiss.
			dialogbox = new Dialog(this, R.style.Theme_Dialog_Translucent);
			dialogbox.getWindow();
			// requestWindowFeature has to come before setContentView, or the framework throws.
			dialogbox.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialogbox
					.setContentView(R.layout.mp3_dialog_wait);

			break;

		default:
			return super.onCreateDialog(id);

		}
		return dialogbox;
	}
	@Override
	public void onDestroy() {
		// The base class is destroyed first, then each adapter that was created is released.
		super.onDestroy();
		AppLog.debug((Object) this, " onDestroy is called !");
		// remove listeners to free it
		if(albumAdapter!=null)
		albumAdapter.release();
		if(playlistAdapter!=null)
			playlistAdapter.release();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// No dialog is prepared here; every id goes to the base class.
		switch (id) {
		default:
			super.onPrepareDialog(id, dialog);
		}
	}
}
