/*
 * Settings screen that binds each row of the setting layout to a value in PrefsStore. onCreateView
 * reads the stored values into the checkboxes and labels. Tapping a row either flips its checkbox
 * or opens a dialog; the dialog's listener (PlayQualityListener, VideoQualityListener,
 * DownloadQualityListener or LanguageListener) writes the choice back and updates this fragment's
 * package-visible labels. Checkbox changes, whether by touch or by setChecked, reach
 * onCheckedChanged, which persists the new state. The labels are found in onCreateView, so it must
 * run before any of those listeners or updateLanguageLabel.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.AboutActivity;

public class SettingFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public static final String TAG = SettingFragment.class.getSimpleName();
	/**
	 * Root kept across view recreation, so later onCreateView calls reuse the same inflated layout
	 * instead of inflating it again.
	 */
	private ViewGroup v;
	private CheckBox cbAlow3G;
	/**
	 * Package-visible so the quality dialog listeners can write the chosen value into them
	 * directly.
	 */
	TextView txtValueQuality, txtVideoQuality, tv_play_quality;
	private TextView txtLanguage;
	private CheckBox cbSynSong,
					 cbHeadsetMulPress,
					 cbHeadsetBluetoothInfoAndLockScreen;
	private CheckBox cbMoveSong;
	private CheckBox cbPauseOnUnplug, cbPlayOnPlug;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a later call the cached root is still attached to its old container. It is removed
		// first, because a view that already has a parent cannot be added to a new one.
		if(v ==null){
			v = (ViewGroup) inflater.inflate(R.layout.setting, null);
		}else{
        	 ViewGroup parent = (ViewGroup)v.getParent();
	        parent.removeView(v);
		}
		v.findViewById(R.id.viewAlow3g).setOnClickListener(this);
		v.findViewById(R.id.viewChoose).setOnClickListener(this);
		v.findViewById(R.id.viewMove).setOnClickListener(this);
		v.findViewById(R.id.viewsyn).setOnClickListener(this);
		v.findViewById(R.id.play_quality).setOnClickListener(this);
		v.findViewById(R.id.videoQuality).setOnClickListener(this);

		v.findViewById(R.id.viewPauseOnUnplug).setOnClickListener(this);
		v.findViewById(R.id.viewPlayOnPlug).setOnClickListener(this);
		v.findViewById(R.id.viewHeadsetMulPress).setOnClickListener(this);
		
		// The bluetooth and lock-screen track info row is clickable only from API 14. Below that,
		// the row and its divider are hidden, but its checkbox is still found and bound further
		// down.
		if (AppUtils.isApi14OrLater()) {
			v.findViewById(R.id.viewHeadsetBluetoothInfoAndLockScreen).setOnClickListener(this);
		}else {
			v.findViewById(R.id.viewHeadsetBluetoothInfoAndLockScreen).setVisibility(View.GONE);
			v.findViewById(R.id.devider_bluetooth_info).setVisibility(View.GONE);
		}
		
		v.findViewById(R.id.about).setOnClickListener(this);
		v.findViewById(R.id.language).setOnClickListener(this);

		cbAlow3G = (CheckBox) v.findViewById(R.id.cbAlow3G);
		cbMoveSong = (CheckBox) v.findViewById(R.id.cbMoveSong);
		cbSynSong = (CheckBox) v.findViewById(R.id.cbSynSong);
		
		cbHeadsetMulPress = (CheckBox) v.findViewById(R.id.cbHeadsetMulPress);
		cbHeadsetBluetoothInfoAndLockScreen = (CheckBox) v.findViewById(R.id.cbHeadsetBluetoothInfoAndLockScreen);
		cbPauseOnUnplug = (CheckBox) v.findViewById(R.id.cbPauseOnUnplug);
		cbPlayOnPlug = (CheckBox) v.findViewById(R.id.cbPlayOnPlug);
		
		cbAlow3G.setOnCheckedChangeListener(this);
		cbMoveSong.setOnCheckedChangeListener(this);
		cbSynSong.setOnCheckedChangeListener(this);
		
		cbHeadsetMulPress.setOnCheckedChangeListener(this);
		cbHeadsetBluetoothInfoAndLockScreen.setOnCheckedChangeListener(this);
		cbPauseOnUnplug.setOnCheckedChangeListener(this);
		cbPlayOnPlug.setOnCheckedChangeListener(this);

		txtValueQuality=(TextView)v.findViewById(R.id.txtValueQuality);
		tv_play_quality=(TextView)v.findViewById(R.id.tv_play_quality);
		txtVideoQuality=(TextView)v.findViewById(R.id.txtVideoQuality);
		txtLanguage=(TextView)v.findViewById(R.id.txtLanguage);

		// When fromCode yields no Quality for the stored code, the choice_show_popup label is
		// shown. The code defaults to -1, which is also the value DownloadQualityListener writes
		// when there is no choice.
		Quality q = Quality.fromCode(PrefsStore.getInt2("dlq", -1));
		Quality str_play_quality = PreferenceDefaults.getQuality();

		if(q != null){
			txtValueQuality.setText(q.toString());
		} else {
			txtValueQuality.setText(R.string.choice_show_popup);
		}

		if(str_play_quality != null){
			tv_play_quality.setText(str_play_quality.toString());
		}else{
			tv_play_quality.setText(R.string.k128);
		}

		VideoQuality quality=PreferenceDefaults.getVipType();
		txtVideoQuality.setText(quality.toString());

		// Defaults per key: 3G, pause on unplug, multi-press and track info are on unless stored
		// otherwise, and play on plug is off. Because the listeners are already attached, each
		// setChecked that changes a box also runs onCheckedChanged, which writes the same value
		// back.
		cbAlow3G.setChecked(PrefsStore.getBoolean2("allow_3g", true));
		cbSynSong.setChecked(PrefsStore.getFlag("syn_song"));
		cbMoveSong.setChecked(PrefsStore.getFlag("shake_song"));
		cbPauseOnUnplug.setChecked(PrefsStore.getBoolean2("headset_pause_on_unplug", true));
		cbPlayOnPlug.setChecked(PrefsStore.getBoolean2("headset_play_on_plug", false));
		cbHeadsetMulPress.setChecked(PrefsStore.getBoolean2("headset_multi_press_enable", true));
		cbHeadsetBluetoothInfoAndLockScreen.setChecked(PrefsStore.getBoolean2("track_info_on_bls_enable", true));
		updateLanguageLabel();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start reports the /setting view to analytics.
		EasyTracker.getTracker().sendView("/setting");
	}

	@Override
	public void onClick(View v) {
		String message;
		switch (v.getId()) {
		case R.id.play_quality:
			// Play quality opens only for a logged-in user whose is_vip flag is set. Anyone else
			// gets the must-be-VIP alert and no dialog.
			if(UserSession.isLoggedIn() && PrefsStore.getFlag("is_vip")){
				AudioQualityDialog dlg = AudioQualityDialog.newInstance(1);
				dlg.setListener(new PlayQualityListener(this));
				dlg.show(getFragmentManager(), AudioQualityDialog.TAG);
			}else{
				message = ZibaApp.getAppContext().getResources().getString(R.string.notif_must_be_vip_to_listen);
				AlertDialogFragment.newInstance(message).show(getFragmentManager(), null);
			}
			return;
		case R.id.videoQuality:
			VideoQualityDialog dlgMV = new VideoQualityDialog();
			dlgMV.setListener(new VideoQualityListener(this));
			dlgMV.show(getFragmentManager(), AudioQualityDialog.TAG);
			return;
		case R.id.viewAlow3g:
			// A row tap flips the checkbox. setChecked already fires onCheckedChanged, which
			// stores the new state, and the write after the if stores the same value again.
			if (cbAlow3G.isChecked()) {
				cbAlow3G.setChecked(false);
			} else {
				cbAlow3G.setChecked(true);
			}
			PrefsStore.putBoolean2("allow_3g", cbAlow3G.isChecked());
			return;
		case R.id.viewMove:
			if (cbMoveSong.isChecked()) {
				cbMoveSong.setChecked(false);
			} else {
				cbMoveSong.setChecked(true);
			}
			PrefsStore.putBoolean2("shake_song", cbMoveSong.isChecked());
			// Called only after the new value has been stored.
			GlobalFlags.readEnabled();
			return;
		case R.id.viewsyn:
			if (cbSynSong.isChecked()) {
				cbSynSong.setChecked(false);
			} else {
				cbSynSong.setChecked(true);
			}
			PrefsStore.putBoolean2("syn_song", cbSynSong.isChecked());
			GlobalFlags.readEnabled();
			return;
		case R.id.viewChoose:
			// Download quality opens for every user. The VIP rule is applied in
			// DownloadQualityListener after a quality is picked.
			AudioQualityDialog dlg = AudioQualityDialog.newInstance(2);
			dlg.setListener(new DownloadQualityListener(this));
			dlg.show(getFragmentManager(), AudioQualityDialog.TAG);
			return;

		case R.id.viewPauseOnUnplug:
			if (cbPauseOnUnplug.isChecked()) {
				cbPauseOnUnplug.setChecked(false);
			} else {
				cbPauseOnUnplug.setChecked(true);
			}
			PrefsStore.putBoolean2("headset_pause_on_unplug", cbPauseOnUnplug.isChecked());
			return;
			
		case R.id.viewPlayOnPlug:
			if (cbPlayOnPlug.isChecked()) {
				cbPlayOnPlug.setChecked(false);
			} else {
				cbPlayOnPlug.setChecked(true);
			}
			PrefsStore.putBoolean2("headset_play_on_plug", cbPlayOnPlug.isChecked());
			return;
			
		case R.id.viewHeadsetMulPress:
			if (cbHeadsetMulPress.isChecked()) {
				cbHeadsetMulPress.setChecked(false);
			} else {
				cbHeadsetMulPress.setChecked(true);
			}
			PrefsStore.putBoolean2("headset_multi_press_enable", cbHeadsetMulPress.isChecked());
			return;
			
		case R.id.viewHeadsetBluetoothInfoAndLockScreen:
			if (cbHeadsetBluetoothInfoAndLockScreen.isChecked()) {
				cbHeadsetBluetoothInfoAndLockScreen.setChecked(false);
			} else {
				cbHeadsetBluetoothInfoAndLockScreen.setChecked(true);
			}
			PrefsStore.putBoolean2("track_info_on_bls_enable", cbHeadsetBluetoothInfoAndLockScreen.isChecked());
			
			// After the track info setting changes, the player's playback state is saved. Any
			// exception, including one from a missing player, is only printed, so the tap still
			// completes.
			try {
				ZibaApp.getInstance().getPlayer().savePlaybackState();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			return;
			
		case R.id.language:
			LanguageDialog dlg2 = new LanguageDialog();
			dlg2.setListener(new LanguageListener(this));
			dlg2.show(getFragmentManager(), null);
			return;
		case R.id.about:
			Intent intent = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Package-visible so LanguageListener can refresh the label after a change. Codes 0 and 1 are
	 * the ones that listener stores; anything else, including the -1 default, shows the default
	 * label.
	 */
	final void updateLanguageLabel() {
		int code = PrefsStore.getInt2("language", -1);
		
		if (code == 0) {
			txtLanguage.setText(R.string.setting_language_vi);
		} else if (code == 1) {
			txtLanguage.setText(R.string.setting_language_eng);
		} else {
			txtLanguage.setText(R.string.setting_language_default);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores each checkbox's new state under the same key its row click and onCreateView use.
		// A touch on the box itself and a tap on its row therefore end in the same preference.
		switch (buttonView.getId()) {
		case R.id.cbSynSong:
			PrefsStore.putBoolean2("syn_song", isChecked);
			break;
		case R.id.cbAlow3G:
			PrefsStore.putBoolean2("allow_3g", isChecked);
			break;
		case R.id.cbMoveSong:
			PrefsStore.putBoolean2("shake_song", isChecked);
			// Besides storing shake_song, the new state is passed to the player's setRepeat. A
			// null player is skipped, and a RemoteException is only printed.
			try {
				IPlayerControl user = ZibaApp.getInstance().getPlayer();
				if (null != user) {
					user.setRepeat(isChecked);
				}
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
			
			break;
		case R.id.cbPauseOnUnplug:
			PrefsStore.putBoolean2("headset_pause_on_unplug", isChecked);
			break;
			
		case R.id.cbPlayOnPlug:
			PrefsStore.putBoolean2("headset_play_on_plug", isChecked);
			break;
			
		case R.id.cbHeadsetMulPress:
			PrefsStore.putBoolean2("headset_multi_press_enable", isChecked);
			break;
		case R.id.cbHeadsetBluetoothInfoAndLockScreen:
			PrefsStore.putBoolean2("track_info_on_bls_enable", isChecked);
			break;
			
		default: break;
		}
			
	}
}
