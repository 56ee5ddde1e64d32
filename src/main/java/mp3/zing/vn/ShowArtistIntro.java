/*
 * Shows an artist's header, made of a picture, a name and an HTML biography, above a list that
 * switches between the artist's albums and songs. loadContent reads "artist_id" and requests the
 * artist info. onDataLoaded then dispatches on the result type: ArtistInfo fills the header and
 * biography and requests albums, PlaylistData installs an album adapter, and PlaylistEntity
 * releases the album adapter and installs a song adapter. The overridden setListAdapter adds the
 * song long-click listener to whichever list is installed. Dialog 0 is prepared from selectedSong,
 * playOnReady and songTitle, and playOnReady is cleared after each showing.
 */
package mp3.zing.vn;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.ArtistInfo;
import mp3.zing.vn.data.entities.PlaylistData;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.ui.adapters.AlbumsAdapter;
import mp3.zing.vn.ui.adapters.SongItemsAdapter;
import mp3.zing.vn.ui.dialogs.ConfirmDialog;
import mp3.zing.vn.ui.dialogs.LoadingDialog;
import mp3.zing.vn.ui.dialogs.SongOptionsDialog;
import mp3.zing.vn.ui.views.TopBar;
import mp3.zing.vn.util.AppLog;

public class ShowArtistIntro extends NewListWithFramesActivity {

	/**
	 * loadData treats 0 as the album tab and 1 as the song tab; any other value loads nothing.
	 */
	protected int tabIndex;

	private String artistId;
	PlaylistData albumList;

	private AlbumsAdapter albumAdapter = null;
	private SongItemsAdapter songAdapter;
	
	private AQuery imageLoader;
	private ImageView artistPicture;
	private TextView nameView;
	private Button biographyButton;
	private WebView bioView;
	private Button backButton;
	ArtistInfo artistInfo;
	
	ImageButton albumTabButton;
	ImageButton songTabButton;

	SongItem selectedSong;
	String songTitle;
	boolean playOnReady;

	/**
	 * This is created when the object is constructed, before onCreate, and is attached again on
	 * every adapter swap.
	 */
	public AdapterView.OnItemLongClickListener songLongClickListener = new SongLongClickListener(this);

	// shares the song's web link; offline songs cannot be shared
	static void shareSong(ShowArtistIntro activity, SongItem item) {
		// A null item or an offline song gets a toast instead of a share.
		if (item != null && !item.isOffline()) {
			// The placeholder in the URL template is replaced with the song's id.
			String link = "http://music.example/web/song/play?id=this_is_song_id&quality=1&ver=w"
					.replaceAll("this_is_song_id", item.getId());
			AppLog.shareText(activity, activity.getString(R.string.mp3_share_song_title) + ":\n" + link);
		} else {
			AppLog.showToast(R.string.mp3_offline_song_cannot_be_shared);
		}
	}
	
	final void loadAlbumsTab() {
		showFrame(1);
		// Album and song requests both use the artistId that loadContent stored, with the same
		// string arguments "1" and "10".
		DataManager.getInstance().requestArtistAlbums(this, artistId, "1", "10");	
	}
	
	final void loadSongsTab() {
		showFrame(1);
		DataManager.getInstance().requestArtistSongs(this, artistId, "1", "10");
	}

	/**
	 * This sets the flag that the next preparation of dialog 0 reads and then clears.
	 */
	static void enablePlayOnReady(ShowArtistIntro activity) {
		activity.playOnReady = true;
	}

	PlaylistEntity songList;
	
	@Override
	protected final void loadContent() {
		artistId = getIntent().getStringExtra("artist_id");
		DataManager.getInstance().requestArtistInfo(this, artistId);
	}
	
	@Override
	protected final void setListAdapter(final BaseAdapter adapter, final AdapterView.OnItemClickListener clickListener) {
		// The superclass supplies listView, and the long-click listener is re-attached after every
		// adapter change.
		super.setListAdapter(adapter, clickListener);
		listView.setOnItemLongClickListener(songLongClickListener);
	}

	@Override
	public final void onDataLoaded(Object data) {
		if(data instanceof ArtistInfo) {
			artistInfo = (ArtistInfo)data;
			artistPicture.setTag(artistInfo.getAvatarUrl());
			// The AQuery call caches the image in memory and on file, with no target width,
			// fallback image, preset bitmap or animation.
			imageLoader.id(artistPicture).image(artistInfo.getAvatarUrl(), true, true, 0, 0, (Bitmap) null, 0);
			
			nameView.setText(artistInfo.getName());
			showFrame(1);
			// The bracketed (xxx_...) markers are placeholders that the replace calls below fill
			// in.
			String bioHtml = "<html><head><style>a { color: #34A3EC; }</style></head><body style=\"margin:0; padding:0; color:black; background: white; font-family: Helvetica; font-size: 11pt;\"><div style=\"padding:17px; margin:0;\"><img src=\"(xxx_avatar_img)\" style=\"margin-top: 2px; float:left; margin-right: 0px; margin-bottom: 10px; width:48px; height:48px; border:1px solid gray; padding: 1px;\"/><div style=\"padding:3px 0 0 55px; margin:0 0 0 8px;\"><span style=\"font-size: 11pt; font-weight:bold; padding:0px; margin:0px;\">(xxx_singer_name)</span><br/><span style=\"font-size: 10pt; font-weight:normal; padding:0px; margin:0px;\">(xxx_singer_dob)</span><br/><span style=\"color:gray; font-weight: normal; font-size: 10pt;\"> (xxx_singer_pob)</span></div><br style=\"clear:both;\"/><div style=\"border-top:1px solid #CCC; height:1px; margin:0;\"></div><br> (xxx_singer_full_bio) </div><br></body></html>";
			try {
				// The avatar URL and the name are HTML-encoded, place and date of birth are
				// blanked, and the full biography goes in unencoded, so its markup renders.
				bioHtml = bioHtml.replace("(xxx_avatar_img)", TextUtils.htmlEncode(artistInfo.getAvatarUrl()));
				bioHtml = bioHtml.replace("(xxx_singer_name)", TextUtils.htmlEncode(artistInfo.getName()));
				bioHtml = bioHtml.replace("(xxx_singer_pob)", "");
				bioHtml = bioHtml.replace("(xxx_singer_dob)", "");
				bioHtml = bioHtml.replace("(xxx_singer_full_bio)", artistInfo.getFullBio());
			} catch (Exception e) {
			}
			bioView.loadDataWithBaseURL(null, bioHtml, "text/html", "utf-8", null);
			biographyButton.setOnClickListener(new BiographyClickListener(this));
			// After the info arrives, albums are requested with the id from ArtistInfo, not the
			// one from the intent.
			DataManager.getInstance().requestArtistAlbums(this, artistInfo.getId(), "1", "10");
		} else if(data instanceof PlaylistData){
			albumList = (PlaylistData)data;
			albumAdapter = new AlbumsAdapter(this, albumList, extras);
			final AdapterView.OnItemClickListener onAlbumClickListener = new AlbumItemClickListener(this);
			setListAdapter(albumAdapter, onAlbumClickListener);
		} else if(data instanceof PlaylistEntity){
			AppLog.logDebug("Songs list requested - returned !");
			// The album adapter is released before the song list takes its place.
			if(albumAdapter != null) {
				albumAdapter.release();
			}
			songList = (PlaylistEntity)data;
			songAdapter = new SongItemsAdapter(this, songList, false);
			final AdapterView.OnItemClickListener onSongClickListener = new SongItemClickListener(this);
			setListAdapter(songAdapter, onSongClickListener);
		}		
	}
	
	@Override
	protected final void setupHeader() {
		// This shows only the top-level frame at index 0 and hides the others.
		showFrame2(0);

		imageLoader = new AQuery(this.getApplicationContext());

		TopBar topbar = (TopBar)this.findViewById(R.id.topbar);
		topbar.setActivity(this);
		topbar.setTitle(R.string.mp3_hot_artist);	

		LinearLayout shortbio = (LinearLayout) this.findViewById(R.id.shortBio);
		artistPicture = (ImageView) shortbio.findViewById(R.id.artistPicture);		
		nameView = (TextView) shortbio.findViewById(R.id.tvName);
		biographyButton = (Button) shortbio.findViewById(R.id.btBiography);
		bioView = (WebView) this.findViewById(R.id.wvFullBio);

		backButton = (Button) this.findViewById(R.id.btBackToIntro);
		backButton.setOnClickListener(new BackClickListener(this));
		
		LinearLayout fullbio = (LinearLayout) this.findViewById(R.id.albumSongTabs);
		
		albumTabButton = (ImageButton) fullbio.findViewById(R.id.btAlbum);
		// The album tab starts with the highlighted background, matching the albums loaded after
		// the artist info.
		albumTabButton.setBackgroundResource(R.drawable.zingmp3_bt_artist_album_o);
		
		final View.OnClickListener albumTabClickListener = new AlbumTabClickListener(this);
		albumTabButton.setOnClickListener(albumTabClickListener);
		
		songTabButton = (ImageButton) fullbio.findViewById(R.id.btSong);
		
		// Both tab buttons use their own AlbumTabClickListener instances.
		final View.OnClickListener songTabClickListener = new AlbumTabClickListener(this);
		songTabButton.setOnClickListener(songTabClickListener);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.mp3n_artist_details;
	}

	@Override
	protected final void loadData() {

		switch(tabIndex) {
		case 0:
			loadAlbumsTab();
			break;
		case 1:
			loadSongsTab();
			break;
		}
	}
	
	/**
	 * Unlike INVISIBLE, GONE children take no layout space. An index outside the children hides
	 * them all.
	 */
	public final void showFrame2(int index) {
		final FrameLayout topFrame = (FrameLayout) this.findViewById(R.id.overallFrames);
		for (int u = 0; u < topFrame.getChildCount(); u++) {
			if (u == index) {
				topFrame.getChildAt(u).setVisibility(View.VISIBLE);
			} else {
				topFrame.getChildAt(u).setVisibility(View.GONE);
			}
		}
	}	
	
	@Override
	protected Dialog onCreateDialog(final int dialogId) {
		Dialog dialog;
		switch(dialogId) {
		case 0:
			dialog = new SongOptionsDialog(this, false, 1, 2, -1);
			break;
		case 1:
			dialog = new LoadingDialog(this);
			break;
		case 2:
			dialog = new AlbumProgressDialog(this, this);
			break;
		default:
			dialog = super.onCreateDialog(dialogId);
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		// Both adapters are released if they exist, whichever tab was last shown.
		super.onDestroy();

		if(albumAdapter != null) {
			albumAdapter.release();
		}
		if(songAdapter != null) {
			songAdapter.release();
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id) {
		case 0:
			((SongOptionsDialog)dialog).setup(selectedSong, playOnReady, songTitle);
			// The flag is cleared so it applies to only one showing of the options dialog.
			playOnReady = false;
			break;
		case 2:
			((ConfirmDialog)dialog).refresh();
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}
}
