/*
 * Lets the user pick an audio quality, either for playback or for downloads, depending on the
 * state argument. newInstance stores the state in the arguments, onCreate reads it back, and
 * onCreateDialog loads the current quality code from the matching store and checks the matching
 * radio button. In playback mode it also hides the lossless and show-dialog rows. A row click
 * checks its radio, sends the chosen code under "result" to the inherited listener and dismisses
 * the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

public class AudioQualityDialog extends BaseDialogFragment implements
		View.OnClickListener {
	public static final String TAG = AudioQualityDialog.class.getSimpleName();

	private RadioButton radio128, radio320, radioDownload, radioShowDialog;
	private int state;// 1: play quality, otherwise download quality
	/**
	 * Current quality code, loaded in onCreateDialog and compared with the Quality codes to choose
	 * which radio starts checked.
	 */
	private int quality;

	/**
	 * State 1 opens the playback-quality variant; any other value opens the download variant.
	 */
	public static AudioQualityDialog newInstance(int state) {
		Bundle b = new Bundle();
		b.putInt("state", state);
		final AudioQualityDialog f = new AudioQualityDialog();
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Falls back to 0, the download variant, when the arguments hold no "state".
			state = getArguments().getInt("state", 0);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_choose_value_insetting, null);
		final Dialog dialog = new Dialog(getActivity(),
				R.style.ZingMp3_Style_Dialog);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);

		radio128 = (RadioButton) dialog.findViewById(R.id.rdBtn128);
		radio320 = (RadioButton) dialog.findViewById(R.id.rdBtn320);
		radioDownload = (RadioButton) dialog.findViewById(R.id.rdDownloadLl);
		radioShowDialog = (RadioButton) dialog.findViewById(R.id.rdBtnShowDgl);

		// default is open selection dialog
		if (state == 1) {
			// Playback mode takes the code from PreferenceDefaults, while download mode reads the
			// "dlq" int through PrefsStore with -1 as the second argument.
			quality = PreferenceDefaults.getQuality().getCode();
		} else {
			quality = PrefsStore.getInt2("dlq", -1);
		}

		if (quality == Quality.K128.getCode()) {
			radioDownload.setChecked(false);
			radio320.setChecked(false);
			radio128.setChecked(true);
			radioShowDialog.setChecked(false);
		} else if (quality == Quality.K320.getCode()) {
			radioDownload.setChecked(false);
			radio320.setChecked(true);
			radio128.setChecked(false);
			radioShowDialog.setChecked(false);
		} else if (quality == Quality.LOSSSLESS.getCode()) {
			radioDownload.setChecked(true);
			radio320.setChecked(false);
			radio128.setChecked(false);
			radioShowDialog.setChecked(false);
		} else {
			// A code matching none of the three Quality codes checks the show-dialog radio, which
			// is the row that sends -1 back.
			radioShowDialog.setChecked(true);
			radio128.setChecked(false);
			radio320.setChecked(false);
		}

		dialog.findViewById(R.id.downloadLl).setOnClickListener(this);
		dialog.findViewById(R.id.viewSetQuality320).setOnClickListener(this);
		dialog.findViewById(R.id.viewSetQuality128).setOnClickListener(this);
		dialog.findViewById(R.id.viewSetChooseShowDialog).setOnClickListener(
				this);
		// Playback mode keeps only the 128 and 320 rows, so its result can only be one of those
		// two codes; the title string differs as well.
		if (state == 1) {
			dialog.findViewById(R.id.downloadLl).setVisibility(View.GONE);
			dialog.findViewById(R.id.viewSetChooseShowDialog).setVisibility(
					View.GONE);
			dialog.findViewById(R.id.div1).setVisibility(View.GONE);
			dialog.findViewById(R.id.div2).setVisibility(View.GONE);
			((TextView) dialog.findViewById(R.id.title)).setText(ZibaApp
					.getAppContext().getResources()
					.getString(R.string.play_quality));
		} else {
			((TextView) dialog.findViewById(R.id.title)).setText(ZibaApp
					.getAppContext().getResources()
					.getString(R.string.dialog_title_choose_quality_song));
		}

		return dialog;
	}

	@Override
	public void onClick(final View view) {
		// Each row reports its Quality code under "result", or -1 for the show-dialog row, calls
		// the listener before dismissing, and clicks on any other view do nothing.
		Bundle b = new Bundle();
		switch (view.getId()) {
		case R.id.viewSetQuality128:
			radioDownload.setChecked(false);
			radio320.setChecked(false);
			radioShowDialog.setChecked(false);
			radio128.setChecked(true);
			b.putInt("result", Quality.K128.getCode());
			listener.onResult(true, b);
			dismiss();
			break;
		case R.id.viewSetQuality320:
			radioDownload.setChecked(false);
			radio320.setChecked(true);
			radio128.setChecked(false);
			radioShowDialog.setChecked(false);
			b.putInt("result", Quality.K320.getCode());
			listener.onResult(true, b);
			dismiss();
			break;
		case R.id.downloadLl:
			radioDownload.setChecked(true);
			radio320.setChecked(false);
			radio128.setChecked(false);
			radioShowDialog.setChecked(false);
			b.putInt("result", Quality.LOSSSLESS.getCode());
			listener.onResult(true, b);
			dismiss();
			break;
		case R.id.viewSetChooseShowDialog:
			radioDownload.setChecked(false);
			radio320.setChecked(false);
			radio128.setChecked(false);
			radioShowDialog.setChecked(true);
			b.putInt("result", -1);
			listener.onResult(true, b);
			dismiss();
			break;
		}
	}
}
