/*
 * Side navigation menu that reports section choices to its host activity through MenuListener and
 * keeps the highlighted entry in step with the last choice. Its view is inflated once and reused
 * across view recreations. onStart compares a cached login flag against the session and swaps the
 * login entry for the profile block and logout entry. Logout in onClick does the reverse directly
 * and also resets an attached MyMusicFragment. Every click ends by redrawing the selection
 * highlight.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.activity.SettingActivity;

public final class MenuFragment extends Fragment implements View.OnClickListener {
	/**
	 * Inflated once and kept across onCreateView calls, so its state survives view recreation.
	 */
	ViewGroup menuView;
	private MenuListener listener;
	/**
	 * Login state the menu currently shows; it starts false, so the first onStart fills in profile
	 * details when a session already exists.
	 */
	private boolean loggedIn = false;
	/**
	 * Index of the highlighted section, one of the MenuListener constants; defaults to my music.
	 */
	private byte selectedItem = MenuListener.MY_MUSIC_INDEX;

	public static MenuFragment newInstance() {
		MenuFragment f = new MenuFragment();
		Bundle args = new Bundle();
		args.putInt("cate", 0);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is cast to MenuListener; if it does not implement it, listener stays null.
		try {
			this.listener = (MenuListener) activity;
		} catch (ClassCastException e) {
			// the host activity does not listen to menu selections
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view is still attached to its previous container, so it is detached before
		// being returned again.
		if (menuView == null) {
			menuView = (ViewGroup) inflater.inflate(R.layout.menu, null);
		} else {
			((ViewGroup) menuView.getParent()).removeView(menuView);
		}

		// Binds click listeners to every section entry and marks the stored selection.
		updateMenuState(true);
		menuView.findViewById(R.id.menu_exit).setOnClickListener(this);
		// The login entry needs a listener only while logged out; onStart and logout add it when
		// the session ends.
		if (!UserSession.isLoggedIn()) {
			menuView.findViewById(R.id.menu_login).setOnClickListener(this);
		}
		return menuView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs only when the session changed since the menu last updated; the flag is flipped
		// afterwards so the next start compares against what is now shown.
		if (loggedIn != UserSession.isLoggedIn()) {
			if (loggedIn) {
				menuView.findViewById(R.id.ll_loggedin).setVisibility(View.GONE);
				menuView.findViewById(R.id.menu_div_logout).setVisibility(View.GONE);
				menuView.findViewById(R.id.menu_logout).setVisibility(View.GONE);
				menuView.findViewById(R.id.menu_login).setVisibility(View.VISIBLE);
				menuView.findViewById(R.id.menu_login).setOnClickListener(this);
			} else {
				menuView.findViewById(R.id.menu_login).setVisibility(View.GONE);
				// Name and avatar come from stored preferences, and the VIP badge follows the
				// is_vip flag.
				menuView.findViewById(R.id.ll_loggedin).setVisibility(View.VISIBLE);
				menuView.findViewById(R.id.menu_div_logout).setVisibility(View.VISIBLE);
				menuView.findViewById(R.id.menu_logout).setVisibility(View.VISIBLE);
				((TextView) menuView.findViewById(R.id.name)).setText(PrefsStore.getString2("full_name", null));
				ImageManager.getInstance().load(PrefsStore.getString2("user_avatar", null), (ImageView) menuView.findViewById(R.id.avatar));
				if (PrefsStore.getFlag("is_vip")) {
					menuView.findViewById(R.id.img_vip_badge).setVisibility(View.VISIBLE);
				} else {
					menuView.findViewById(R.id.img_vip_badge).setVisibility(View.GONE);
				}
			}
			loggedIn = !loggedIn;
		}
	}

	/**
	 * With addListener true, attaches this fragment as click listener to every section, the
	 * profile block and logout. With false, it deselects every section and resets its left
	 * padding. Either way it then selects the entry matching selectedItem and gives it the same
	 * left padding.
	 */
	private void updateMenuState(boolean addListener) {
		final View myMusic = menuView.findViewById(R.id.menu_my_music);
		final View album = menuView.findViewById(R.id.menu_album);
		final View artist = menuView.findViewById(R.id.menu_artist);
		final View chart = menuView.findViewById(R.id.menu_chart);
		final View video = menuView.findViewById(R.id.menu_video);
		final View top100 = menuView.findViewById(R.id.menu_top100);
		final View topic = menuView.findViewById(R.id.menu_topic);
		final View setting = menuView.findViewById(R.id.menu_setting);
		final View apps = menuView.findViewById(R.id.menu_apps);
		final View vip = menuView.findViewById(R.id.menu_vip);
		// Left padding in pixels, truncated to int, applied to every entry.
		int menuIconPaddingLeft = (int) getResources().getDimension(R.dimen.margin_menu_item);
		if (addListener) {
			myMusic.setOnClickListener(this);
			album.setOnClickListener(this);
			artist.setOnClickListener(this);
			chart.setOnClickListener(this);
			video.setOnClickListener(this);
			topic.setOnClickListener(this);
			top100.setOnClickListener(this);
			setting.setOnClickListener(this);
			apps.setOnClickListener(this);
			vip.setOnClickListener(this);
			menuView.findViewById(R.id.ll_loggedin).setOnClickListener(this);
			menuView.findViewById(R.id.menu_logout).setOnClickListener(this);
		} else {
			myMusic.setSelected(false);
			myMusic.setPadding(menuIconPaddingLeft, 0, 0, 0);
			album.setSelected(false);
			album.setPadding(menuIconPaddingLeft, 0, 0, 0);
			artist.setSelected(false);
			artist.setPadding(menuIconPaddingLeft, 0, 0, 0);
			chart.setSelected(false);
			chart.setPadding(menuIconPaddingLeft, 0, 0, 0);
			video.setSelected(false);
			video.setPadding(menuIconPaddingLeft, 0, 0, 0);
			top100.setSelected(false);
			top100.setPadding(menuIconPaddingLeft, 0, 0, 0);
			topic.setSelected(false);
			topic.setPadding(menuIconPaddingLeft, 0, 0, 0);
			setting.setSelected(false);
			setting.setPadding(menuIconPaddingLeft, 0, 0, 0);
			apps.setSelected(false);
			apps.setPadding(menuIconPaddingLeft, 0, 0, 0);
			vip.setSelected(false);
			vip.setPadding(menuIconPaddingLeft, 0, 0, 0);
		}

		switch (selectedItem) {
			case MenuListener.MY_MUSIC_INDEX:
				myMusic.setSelected(true);
				myMusic.setPadding(menuIconPaddingLeft, 0, 0, 0);
				break;
			case MenuListener.ALBUM_INDEX:
				album.setSelected(true);
				album.setPadding(menuIconPaddingLeft, 0, 0, 0);
				break;
			case MenuListener.VIDEO_INDEX:
				video.setSelected(true);
				video.setPadding(menuIconPaddingLeft, 0, 0, 0);
				break;
			case MenuListener.ARTIST_INDEX:
				artist.setSelected(true);
				artist.setPadding(menuIconPaddingLeft, 0, 0, 0);
				break;
			case MenuListener.CHART_INDEX:
				chart.setSelected(true);
				chart.setPadding(menuIconPaddingLeft, 0, 0, 0);
				break;
			case MenuListener.TOP100_INDEX:
				top100.setSelected(true);
				top100.setPadding(menuIconPaddingLeft, 0, 0, 0);
				break;
			case MenuListener.TOPIC_INDEX:
				topic.setSelected(true);
				topic.setPadding(menuIconPaddingLeft, 0, 0, 0);
				break;
			case MenuListener.SETTING_INDEX:
				setting.setSelected(true);
				setting.setPadding(menuIconPaddingLeft, 0, 0, 0);
				break;
			case MenuListener.APPS_INDEX:
				apps.setSelected(true);
				apps.setPadding(menuIconPaddingLeft, 0, 0, 0);
				break;
			case MenuListener.VIP_INDEX:
				vip.setSelected(true);
				vip.setPadding(menuIconPaddingLeft, 0, 0, 0);
				break;
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View view) {
		// Each section case stores the new index in selectedItem before notifying the listener, so
		// the highlight redrawn at the end matches.
		switch (view.getId()) {
			case R.id.menu_my_music:
				listener.onSectionSelected(selectedItem = MenuListener.MY_MUSIC_INDEX);
				break;
			case R.id.menu_album:
				listener.onSectionSelected(selectedItem = MenuListener.ALBUM_INDEX);
				break;
			case R.id.menu_video:
				listener.onSectionSelected(selectedItem = MenuListener.VIDEO_INDEX);
				break;
			case R.id.menu_artist:
				listener.onSectionSelected(selectedItem = MenuListener.ARTIST_INDEX);
				break;
			case R.id.menu_chart:
				listener.onSectionSelected(selectedItem = MenuListener.CHART_INDEX);
				break;
			case R.id.menu_top100:
				listener.onSectionSelected(selectedItem = MenuListener.TOP100_INDEX);
				break;
			case R.id.menu_topic:
				listener.onSectionSelected(selectedItem = MenuListener.TOPIC_INDEX);
				break;

			// The profile block and the VIP entry open the VIP section when logged in; otherwise
			// they open the login screen and leave the selection unchanged.
			case R.id.ll_loggedin:
			case R.id.menu_vip:
				if (UserSession.isLoggedIn()) {
					listener.onSectionSelected(selectedItem = MenuListener.VIP_INDEX);
				} else {
					Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivity(loginIntent);
				}
				break;

			case R.id.menu_login:
				Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(loginIntent);
				break;
			case R.id.menu_logout:
				// Logout clears the session and restores the logged-out layout right away, so
				// loggedIn is reset here to keep onStart from swapping again.
				EasyTracker.getTracker().sendView("/log out");
				loggedIn = false;
				UserSession.logout();
				menuView.findViewById(R.id.ll_loggedin).setVisibility(View.GONE);
				menuView.findViewById(R.id.menu_div_logout).setVisibility(View.GONE);
				menuView.findViewById(R.id.menu_logout).setVisibility(View.GONE);
				menuView.findViewById(R.id.menu_login).setVisibility(View.VISIBLE);
				menuView.findViewById(R.id.menu_login).setOnClickListener(this);
				ImageView avatar = (ImageView) menuView.findViewById(R.id.avatar);
				avatar.setImageBitmap(null);
				// The music fragment is looked up by tag and its header reset to the default title
				// and avatar. Its own loggedIn flag is cleared so its onStart does not reset them
				// a second time.
				Fragment musicFragment = getActivity()
						.getSupportFragmentManager().findFragmentByTag("MyMusicFragment");
				if (musicFragment != null && musicFragment instanceof MyMusicFragment) {
					MyMusicFragment myMusicFrg = (MyMusicFragment) musicFragment;
					if (myMusicFrg.nameView != null) {
						myMusicFrg.nameView.setText(R.string.my_music);
					}
					if (myMusicFrg.avatarView != null) {
						myMusicFrg.avatarView.setImageResource(R.drawable.default_avatar);
					}
					myMusicFrg.loggedIn = false;
				}
				// The VIP section needs a session, so after logout a VIP selection falls back to
				// my music.
				if (selectedItem == MenuListener.VIP_INDEX) {
					listener.onSectionSelected(selectedItem = MenuListener.MY_MUSIC_INDEX);
				}
				break;
			case R.id.menu_setting:
				// On API 9 and later, settings open as a separate activity and the highlight stays
				// on the previous section; older versions show settings as a section.
				if (AppUtils.isApi9OrLater()) {
					startActivity(new Intent(getActivity(), SettingActivity.class));
				} else {
					listener.onSectionSelected(selectedItem = MenuListener.SETTING_INDEX);
				}
				break;
			case R.id.menu_apps:
				listener.onSectionSelected(selectedItem = MenuListener.APPS_INDEX);
				break;
			case R.id.menu_exit:
				// Exit asks for confirmation first; ExitConfirmListener stops playback and
				// finishes the activity only when the user accepts.
				ConfirmDialog exitDialog = ConfirmDialog.newInstance(getResources().getString(R.string.dlg_exit));
				exitDialog.setListener(new ExitConfirmListener(this));
				exitDialog.show(getFragmentManager(), null);
				break;
		}
		// Runs for every click, including login and exit, and re-derives the highlight from
		// selectedItem.
		updateMenuState(false);
	}
}
