package mp3.zing.vn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import mp3.zing.vn.R;

import unnamed.BaseSearchActivity;
import unnamed.DownloadFragment;
import unnamed.LocalSong;
import unnamed.LocalSongListFragment;
import unnamed.OfflineAlbumFragment;
import unnamed.OfflineArtistFragment;
import unnamed.OfflineFolderFragment;
import unnamed.OfflinePlaylistFragment;
import unnamed.PlainMediaItem;
import unnamed.PlaybarFragment;
import unnamed.RemoteSong;

/**
 * Shows one local item: a playlist, an album, an artist, a folder, the folder list or the
 * downloads. "extra_type" picks the page, "extra_title" is the title, "extra_seri" the item and
 * "path" the folder path. The album and artist pages set RESULT_OK with "ei" themselves when they
 * become empty.
 */
public class LocalSingleActivity extends BaseSearchActivity {

	public static final int TYPE_PLAYLIST = 0;
	/** An album, opened from the album tab. */
	public static final int TYPE_SONGS = 1;
	/** An artist, opened from the artist tab. */
	public static final int TYPE_ALBUMS = 2;
	/** An album, opened from local search. */
	public static final int TYPE_ALBUM = 3;
	/** An artist, opened from local search. */
	public static final int TYPE_ARTIST = 4;
	public static final int TYPE_FOLDER = 5;
	public static final int TYPE_FOLDERS = 6;
	/** The downloads, opened from the download notification. */
	public static final int TYPE_DOWNLOAD = 7;
	public static final int TYPE_DOWNLOADS = 8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getIntent().getStringExtra("extra_title"));

		Fragment f;
		// An unknown type closes the screen.
		switch (getIntent().getIntExtra("extra_type", -1)) {
		case TYPE_PLAYLIST:
			f = OfflinePlaylistFragment.newInstance((PlainMediaItem) getIntent().getSerializableExtra("extra_seri"));
			break;
		case TYPE_SONGS:
		case TYPE_ALBUM:
			f = OfflineAlbumFragment.newInstance((LocalSong) getIntent().getSerializableExtra("extra_seri"));
			break;
		case TYPE_ALBUMS:
		case TYPE_ARTIST:
			f = OfflineArtistFragment.newInstance((RemoteSong) getIntent().getSerializableExtra("extra_seri"));
			break;
		case TYPE_FOLDER:
			f = LocalSongListFragment.newInstance(getIntent().getStringExtra("path"));
			break;
		case TYPE_FOLDERS:
			f = new OfflineFolderFragment();
			break;
		case TYPE_DOWNLOAD:
		case TYPE_DOWNLOADS:
			f = new DownloadFragment();
			break;
		default:
			finish();
			return;
		}
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.dummy, f)
			.add(R.id.pb, new PlaybarFragment())
			.commit();
		}
	}
}
