/*
 * Screen summarizing the user's music: counts of songs, playlists, albums, artists, downloads and
 * folders, plus a profile header with name, avatar and VIP badge. Counts come from an int array
 * passed in the arguments, or else from a CountTask started in onStart and cancelled in onStop.
 * Like the menu, it caches the login state it shows and reconciles it with the session on each
 * start. Clicks open local library screens, or online screens that first require a login.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.FavActivity;
import mp3.zing.vn.activity.LocalMusicActivity;
import mp3.zing.vn.activity.LocalSingleActivity;
import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.activity.MyMusicActivity;

public final class MyMusicFragment extends Fragment implements View.OnClickListener {
	/**
	 * Six counts in CountTask's slot order, taken from the "ea" argument; when set, onStart shows
	 * them instead of counting.
	 */
	private int[] counts;
	private ViewGroup rootView;
	/**
	 * Name and avatar views are package-visible so MenuFragment can reset them on logout.
	 */
	TextView nameView;
	ImageView avatarView;
	private ImageView vipBadgeView;
	private TextView songView;
	private TextView playlistView;
	private TextView albumView;
	private TextView artistView;
	private TextView downloadView;
	private TextView folderView;
	private TextView songNumView;
	/**
	 * Login state the header currently shows; MenuFragment clears it on logout.
	 */
	boolean loggedIn;
	/**
	 * While true, onStart skips starting another count; CountTask clears it when it finishes.
	 */
	boolean countRunning;
	private CountTask countTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null && getArguments().containsKey("ea")) {
			counts = getArguments().getIntArray("ea");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is reused across view recreations and detached from its old parent
		// first.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.my_music, null);
		} else {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		vipBadgeView = (ImageView) rootView.findViewById(R.id.img_vip_badge);
		songView = (TextView) rootView.findViewById(R.id.tv_song);
		playlistView = (TextView) rootView.findViewById(R.id.tv_playlist);
		albumView = (TextView) rootView.findViewById(R.id.tv_album);
		artistView = (TextView) rootView.findViewById(R.id.tv_artist);
		downloadView = (TextView) rootView.findViewById(R.id.tv_download);
		folderView = (TextView) rootView.findViewById(R.id.tv_folder);
		// resize the background
		ImageView bg = (ImageView) rootView.findViewById(R.id.img_bg);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bg.getLayoutParams();
		params.width = Dimens.screenWidth;
		// The background spans the screen width at a 5:2 ratio, e.g. 720 px wide gives 288 px
		// high.
		params.height = Dimens.screenWidth * 2 / 5;
		bg.setLayoutParams(params);

		rootView.findViewById(R.id.song).setOnClickListener(this);
		rootView.findViewById(R.id.playlist).setOnClickListener(this);
		rootView.findViewById(R.id.album).setOnClickListener(this);
		rootView.findViewById(R.id.artist).setOnClickListener(this);
		rootView.findViewById(R.id.download).setOnClickListener(this);
		rootView.findViewById(R.id.folder).setOnClickListener(this);
		rootView.findViewById(R.id.fav).setOnClickListener(this);
		rootView.findViewById(R.id.upload).setOnClickListener(this);
		rootView.findViewById(R.id.playlist_onl).setOnClickListener(this);
		nameView = (TextView) rootView.findViewById(R.id.tv_name);
		avatarView = (ImageView) rootView.findViewById(R.id.img_avatar);
		songNumView = (TextView) rootView.findViewById(R.id.tv_song_num);

		// Captured here so onStart redraws the header only when the session changes afterwards.
		loggedIn = UserSession.isLoggedIn();
		if (loggedIn) {
			refreshUserInfo();
		}
		avatarView.setOnClickListener(this);
		return rootView;
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onStart() {
		super.onStart();
		// Passed-in counts are shown as plain numbers, including in the summary view.
		if (counts != null) {
			songNumView.setText(counts[0] + "");
			songView.setText(counts[0] + "");
			playlistView.setText(counts[1] + "");
			albumView.setText(counts[2] + "");
			artistView.setText(counts[3] + "");
			downloadView.setText(counts[4] + "");
			folderView.setText(counts[5] + "");
		} else if (!countRunning) {
			countTask = new CountTask(this, songView, playlistView, albumView, artistView, songNumView, downloadView, folderView);
			// From API 11, plain execute runs tasks one at a time, so the thread pool lets
			// counting run alongside other AsyncTasks.
			if (AppUtils.isApi11OrLater()) {
				countTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
			} else {
				countTask.execute();
			}
		}
		// If logged out since the header was drawn, the default title and avatar return and the
		// badge is hidden; if logged in, the profile is loaded. The flag then flips to match.
		if (loggedIn != UserSession.isLoggedIn()) {
			if (loggedIn) {
				nameView.setText(R.string.my_music);
				avatarView.setImageResource(R.drawable.default_avatar);
				vipBadgeView.setVisibility(View.INVISIBLE);
			} else {
				refreshUserInfo();
			}
			loggedIn = !loggedIn;
		}

		// Sent on every start, not just the first.
		EasyTracker.getTracker().sendView("/my music");
	}

	@Override
	public void onStop() {
		// Cancelling with interruption stops a count still running when the fragment leaves the
		// screen.
		if (countTask != null && countTask.getStatus() == AsyncTask.Status.RUNNING) {
			countTask.cancel(true);
		}
		super.onStop();
	}

	/**
	 * The VIP badge is hidden with INVISIBLE, which keeps its space. Name and avatar come from
	 * preferences, and AvatarLoadListener resizes the avatar or falls back to the default.
	 */
	private void refreshUserInfo() {
		if (PrefsStore.getFlag("is_vip")) {
			vipBadgeView.setVisibility(View.VISIBLE);
		} else {
			vipBadgeView.setVisibility(View.INVISIBLE);
		}
		nameView.setText(PrefsStore.getString2("full_name", null));
		ImageManager.getInstance().load(PrefsStore.getString2("user_avatar", null), avatarView, new AvatarLoadListener(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.img_avatar:
				// Tapping the avatar does something only while logged out.
				if (!UserSession.isLoggedIn()) {
					intent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivity(intent);
				}
				break;

			case R.id.song:
				intent = new Intent(getActivity(), LocalMusicActivity.class);
				// LocalMusicActivity gets an "ei" value per entry: 1 songs, 0 playlists, 2 albums,
				// 3 artists.
				intent.putExtra("ei", 1);
				getActivity().startActivity(intent);
				break;

			case R.id.playlist:
				intent = new Intent(getActivity(), LocalMusicActivity.class);
				intent.putExtra("ei", 0);
				getActivity().startActivity(intent);
				break;

			case R.id.album:
				intent = new Intent(getActivity(), LocalMusicActivity.class);
				intent.putExtra("ei", 2);
				getActivity().startActivity(intent);
				break;

			case R.id.artist:
				intent = new Intent(getActivity(), LocalMusicActivity.class);
				intent.putExtra("ei", 3);
				getActivity().startActivity(intent);
				break;

			case R.id.download:
				intent = new Intent(getActivity(), LocalSingleActivity.class);
				intent.putExtra("extra_type", LocalSingleActivity.TYPE_DOWNLOADS);
				intent.putExtra("extra_title", ZibaApp.getAppContext().getResources().getString(R.string.mm_downloads));
				getActivity().startActivity(intent);
				break;

			case R.id.folder:
				intent = new Intent(getActivity(), LocalSingleActivity.class);
				intent.putExtra("extra_type", LocalSingleActivity.TYPE_FOLDERS);
				intent.putExtra("extra_title", ZibaApp.getAppContext().getResources().getString(R.string.mm_folders));
				getActivity().startActivity(intent);
				break;

			// Favourites, online playlists and uploads need a session; without one, each opens the
			// login screen instead.
			case R.id.fav:
				if (UserSession.isLoggedIn()) {
					intent = new Intent(getActivity(), FavActivity.class);
					getActivity().startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivity(intent);
				}
				break;
			case R.id.playlist_onl:
				EasyTracker.getTracker().sendView("/my playlists");
				if (UserSession.isLoggedIn()) {
					intent = new Intent(getActivity(), MyMusicActivity.class);
					// The "type" byte is 1 for online playlists here and 0 for uploads below.
					intent.putExtra("type", (byte) 1);
					getActivity().startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivity(intent);
				}
				break;
			case R.id.upload:
				if (UserSession.isLoggedIn()) {
					intent = new Intent(getActivity(), MyMusicActivity.class);
					intent.putExtra("type", (byte) 0);
					getActivity().startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivity(intent);
				}
				break;
		}
	}
}
