/*
 * Lets the user pick a video resolution from 240p to 720p. onCreateDialog reads the current
 * VideoQuality from PreferenceDefaults.getVipType and checks the matching radio. A row click
 * checks its radio, sends that quality's tier under "result" to the inherited listener and
 * dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import mp3.zing.vn.R;

public class VideoQualityDialog extends BaseDialogFragment implements
		View.OnClickListener {

	public static final String TAG = VideoQualityDialog.class.getSimpleName();

	private RadioButton radio360, radio240, radio480, radio720;
	private VideoQuality quality;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_video_quality, null);
		final Dialog dialog = new Dialog(getActivity(),
				R.style.ZingMp3_Style_Dialog);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);

		radio360 = (RadioButton) dialog.findViewById(R.id.rdBtn360p);
		radio240 = (RadioButton) dialog.findViewById(R.id.rdBtn240p);
		radio480 = (RadioButton) dialog.findViewById(R.id.rdBtn480p);
		radio720 = (RadioButton) dialog.findViewById(R.id.rdBtn720p);

		quality = PreferenceDefaults.getVipType();
		// Any value other than p240, p360 or p480 falls through to the 720 radio.
		if (quality == VideoQuality.p240) {
			radio240.setChecked(true);
			radio360.setChecked(false);
			radio480.setChecked(false);
			radio720.setChecked(false);
		} else if (quality == VideoQuality.p360) {
			radio240.setChecked(false);
			radio360.setChecked(true);
			radio480.setChecked(false);
			radio720.setChecked(false);
		} else if (quality == VideoQuality.p480) {
			radio240.setChecked(false);
			radio360.setChecked(false);
			radio480.setChecked(true);
			radio720.setChecked(false);
		} else {
			radio360.setChecked(false);
			radio240.setChecked(false);
			radio480.setChecked(false);
			radio720.setChecked(true);
		}

		// Clicks are handled on these views rather than on the radio buttons, whose states onClick
		// sets by hand.
		dialog.findViewById(R.id.view240p).setOnClickListener(this);
		dialog.findViewById(R.id.view360p).setOnClickListener(this);
		dialog.findViewById(R.id.view480p).setOnClickListener(this);
		dialog.findViewById(R.id.view720p).setOnClickListener(this);

		return dialog;
	}

	@Override
	public void onClick(final View view) {

		// Each case clears the other three radios so exactly one stays checked, then reports the
		// int tier rather than the quality object; clicks on other views do nothing and keep the
		// dialog open.
		Bundle bundle = new Bundle();

		switch (view.getId()) {
		case R.id.view240p:
			radio480.setChecked(false);
			radio240.setChecked(true);
			radio360.setChecked(false);
			radio720.setChecked(false);
			bundle.putInt("result", VideoQuality.p240.getTier());
			listener.onResult(true, bundle);
			dismiss();
			break;
		case R.id.view360p:
			radio480.setChecked(false);
			radio240.setChecked(false);
			radio720.setChecked(false);
			radio360.setChecked(true);
			bundle.putInt("result", VideoQuality.p360.getTier());
			listener.onResult(true, bundle);
			dismiss();
			break;
		case R.id.view480p:
			radio480.setChecked(true);
			radio240.setChecked(false);
			radio360.setChecked(false);
			radio720.setChecked(false);
			bundle.putInt("result", VideoQuality.p480.getTier());
			listener.onResult(true, bundle);
			dismiss();
			break;
		case R.id.view720p:
			radio480.setChecked(false);
			radio240.setChecked(false);
			radio360.setChecked(false);
			radio720.setChecked(true);
			bundle.putInt("result", VideoQuality.p720.getTier());
			listener.onResult(true, bundle);
			dismiss();
			break;
		}
	}
}
