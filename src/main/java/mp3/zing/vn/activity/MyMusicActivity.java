/*
 * Shows one of the user's own lists, chosen by the byte extra "type": uploaded songs for 0 and
 * playlists for 1, each above a playbar. A missing extra or any other value closes the activity
 * before any fragment is added.
 */
package mp3.zing.vn.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import mp3.zing.vn.R;

import unnamed.ApiMethod;
import unnamed.BaseSearchActivity;
import unnamed.LoadMoreListFragment;
import unnamed.AlbumListFragment;
import unnamed.OnlineSongListFragment;
import unnamed.PlaybarFragment;

public class MyMusicActivity extends BaseSearchActivity {
	
	public byte type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getIntent().hasExtra("type")){
			finish();
			return;
		}else {
			type=getIntent().getByteExtra("type", (byte) 0);
		}
		
		setContentView(R.layout.base_activity);
		actionBar.setDisplayShowTitleEnabled(true);
		
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		LoadMoreListFragment f = null;
		
		switch (type) {
		case 0:
			f=OnlineSongListFragment.newInstance(ApiMethod.GET_MY_UPLOAD_SONGS, null);
			actionBar.setTitle(R.string.mm_uploads);
			break;
		case 1:
			actionBar.setTitle(R.string.my_playlist);
			f=AlbumListFragment.newInstance(ApiMethod.GET_MY_PLAYLISTS, null);
			break;
		default:
			finish();
			return;
		}
		// Fragments are added only on the first creation; after a restore the fragment manager
		// brings back its own.
		if (savedInstanceState == null) {
			ft.add(R.id.dummy,f)
			.add(R.id.pb, new PlaybarFragment())
			.commit();
		}
		
	}

}
