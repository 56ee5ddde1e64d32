/*
 * VIP account screen that shows the stored user profile and VIP status. From it the user can open
 * a VIP page in a viewer app or activate VIP with a code. Activation shows a loading dialog,
 * registers the fragment as a RequestManager observer and calls activateVip. update handles the
 * ACTIVATE_VIP response by saving the VIP flag and expiry, then refreshing the status text, the
 * side menu's badge and the code row, and showing an alert. The observer is removed in onStop.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;

public final class VipFragment extends BaseListFragment implements View.OnClickListener, Observer {
	private ImageView avatarView;
	private TextView nameText, zingIdText, statusText, expDateText;
	private EditText codeEdit;
	/**
	 * Created on the first activation tap and reused after that. update dismisses it after any
	 * ACTIVATE_VIP response.
	 */
	private LoadingDialog activatingDialog;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.zvip;
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		EasyTracker.getTracker().sendView("/acme vip");
	}
	
	@Override
	public final void onStop() {
		RequestManager.getInstance().deleteObserver(this);
		super.onStop();
	}
	
	@Override
	protected final void setupViews() {
		avatarView = (ImageView) findView(R.id.img_avatar);
		// The avatar address comes from the stored user_avatar value, or null when none is stored.
		ImageManager.getInstance().load(PrefsStore.getString2("user_avatar", null), avatarView);
		
		nameText = (TextView) findView(R.id.tv_name);
		zingIdText = (TextView) findView(R.id.tv_zing_id);
		statusText = (TextView) findView(R.id.tv_status);
		expDateText = (TextView) findView(R.id.tv_exp_date);
		
		codeEdit = (EditText) findView(R.id.edt_code);
		
		nameText.setText(PrefsStore.getString2("full_name", null));
		
		final String userName = PrefsStore.getString2("user_name", null);
		// A missing or empty user name is shown as N/A.
		zingIdText.setText(TextUtils.isEmpty(userName) ? "N/A" : userName);
		
		refreshVipStatus();
		
		findView(R.id.btn_activate).setOnClickListener(this);
		findView(R.id.buy).setOnClickListener(this);
		findView(R.id.code).setOnClickListener(this);
	}
	
	/**
	 * Status text comes from the is_vip flag. The expiry from UserSession is shown only when it is
	 * above 0; otherwise N/A is shown, as it is for non-VIP users.
	 */
	private void refreshVipStatus() {
		if (PrefsStore.getFlag("is_vip")) {
			statusText.setText(R.string.vip_status_vip);
			if (UserSession.getVipExpiry() > 0) {
				expDateText.setText(AppUtils.formatDate(UserSession.getVipExpiry()));
			} else {
				expDateText.setText("N/A");
			}
		} else {
			statusText.setText(R.string.vip_status_non_vip);
			expDateText.setText("N/A");
		}
	}
	
	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.buy:
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("http://music.example/vip"));
			// When the check fails, the tap does nothing.
			if (AppUtils.isIntentResolvable(i)) {
				startActivity(i);
			}
			break;
		case R.id.code:
			// Reveals the code entry row. A successful activation hides it again.
			findView(R.id.ll_code).setVisibility(View.VISIBLE);
			break;
		case R.id.btn_activate:
			if (null == activatingDialog) {
				activatingDialog = new LoadingDialog();
				activatingDialog.setCancelable(true);
			}
			// The dialog can be cancelled by the user while the request runs. update dismisses it
			// only if it is still showing.
			activatingDialog.show(getFragmentManager(), null);
			
			String code = codeEdit.getText().toString();
			RequestManager.getInstance().addObserver(this);
			RequestManager.getInstance().activateVip(code);
			break;
		default: break;
		}
	}
	
	@Override
	public final void update(final Observable sender, final Object data) {
		if (null != data) {
			final ApiResponse payload = (ApiResponse) data;
			// Only ACTIVATE_VIP responses are handled; any other response from the shared manager
			// is ignored.
			if (ApiMethod.ACTIVATE_VIP.equals(payload.request.method)) {
				if (null == payload.error) {
					final Bundle extra = (Bundle) payload.data;
					
					// The response Bundle gives three outcomes: activated, valid but not
					// activated, or invalid. On activation the flag and expiry are saved, the
					// status is refreshed and an alert shows the formatted expiry. The other two
					// outcomes show only an alert.
					if (extra.getBoolean("activated", false)) {
						String title = String.format(getResources().getString(R.string.alert_vip_activated_title), PrefsStore.getString2("full_name", null));
						String exp = AppUtils.formatDate(extra.getLong("exp_date"));
						String message = String.format(getResources().getString(R.string.alert_vip_activated), 
								exp);
						
						// is_vip is written before refreshVipStatus, which reads it to choose the
						// status text.
						PrefsStore.putBoolean2("is_vip", true);
						PrefsStore.putLong2("vip_exp_date", extra.getLong("exp_date"));
						
						refreshVipStatus();
						
						// The side menu, when found by its tag, shows or hides its VIP badge based
						// on the flag just stored.
						MenuFragment sideMenu = (MenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("MenuFragment");
						
						if (sideMenu != null) {
							if (PrefsStore.getFlag("is_vip")) {
								sideMenu.menuView.findViewById(R.id.img_vip_badge).setVisibility(View.VISIBLE);
							} else {
								sideMenu.menuView.findViewById(R.id.img_vip_badge).setVisibility(View.GONE);
							}
						}
						
						findView(R.id.ll_code).setVisibility(View.INVISIBLE);
						
						AlertDialogFragment.newInstance(title, message).show(getFragmentManager(), null);
					} else if (extra.getBoolean("valid", false)) {
						String messageValid = getResources().getString(R.string.alert_vip_valid_not_activated);
						AlertDialogFragment.newInstance(messageValid).show(getFragmentManager(), null);
					} else {
						String messageInvalid = getResources().getString(R.string.alert_vip_invalid_code);
						AlertDialogFragment.newInstance(messageInvalid).show(getFragmentManager(), null);
					}
				} else {
					AlertDialogFragment.newInstance(payload.error.toString()).show(getFragmentManager(), null);
				}
				// The loading dialog is closed after any ACTIVATE_VIP response, whether it
				// succeeded or failed. dismissAllowingStateLoss lets it close even after the
				// fragment's state has been saved.
				if (null != activatingDialog && activatingDialog.isDialogShowing()) {
					activatingDialog.dismissAllowingStateLoss();
				}
			}
		}
	}
	
}
