/*
 * Toggles five audio effects (equalizer, bass boost, virtualizer, balance and reverb) through the
 * AudioEffects singleton. onCreateDialog copies the singleton's enabled flags into the checkboxes.
 * Each row click flips its checkbox and applies the new value to the singleton right away.
 * Pressing OK or cancelling reports all five checkbox states to the inherited listener in one
 * Bundle, so the listener gets the final states whichever way the dialog closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import mp3.zing.vn.R;

public final class EqualizerDialog extends BaseDialogFragment implements
		View.OnClickListener {

	public static final String TAG = AudioQualityDialog.class.getSimpleName();

	private CheckBox equalizerBox, bassBoostBox, virtualizerBox, balanceBox,
			reverbBox;
	private AudioEffects settings;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_eq, null);

		final Dialog dialog = new Dialog(getActivity(),
				R.style.ZingMp3_Style_Dialog);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);

		setCancelable(true);
		equalizerBox = (CheckBox) dialog.findViewById(R.id.chk_equalizer);
		bassBoostBox = (CheckBox) dialog.findViewById(R.id.chk_bass_boost);
		virtualizerBox = (CheckBox) dialog.findViewById(R.id.chk_virtualizer);
		balanceBox = (CheckBox) dialog.findViewById(R.id.chk_balance);
		reverbBox = (CheckBox) dialog.findViewById(R.id.chk_reverb);

		settings = AudioEffects.getInstance();
		equalizerBox.setChecked(settings.isEqualizerEnabled());
		bassBoostBox.setChecked(settings.isBassBoostEnabled());
		virtualizerBox.setChecked(settings.isVirtualizerEnabled());
		balanceBox.setChecked(settings.isBalanceEnabled());
		reverbBox.setChecked(settings.isReverbEnabled());

		dialog.findViewById(R.id.equalizer).setOnClickListener(this);

		// Without strength support the row is disabled and gets no listener, so its checkbox keeps
		// the singleton's current state.
		if (settings.isBassBoostStrengthSupported()) {
			dialog.findViewById(R.id.bassboost).setOnClickListener(this);
		} else {
			dialog.findViewById(R.id.bassboost).setEnabled(false);
		}

		if (settings.isVirtualizerStrengthSupported()) {
			dialog.findViewById(R.id.virtualizer).setOnClickListener(this);
		} else {
			dialog.findViewById(R.id.virtualizer).setEnabled(false);
		}

		dialog.findViewById(R.id.balance).setOnClickListener(this);
		dialog.findViewById(R.id.reverb).setOnClickListener(this);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(this);

		return dialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.equalizer:
			// The new state is the inverse of the checkbox, and the checkbox and singleton are
			// updated together so they stay in step.
			boolean checked1 = !equalizerBox.isChecked();
			equalizerBox.setChecked(checked1);
			settings.setEqualizerEnabled(checked1);
			break;
		case R.id.bassboost:
			boolean checked2 = !bassBoostBox.isChecked();
			bassBoostBox.setChecked(checked2);
			settings.setBassBoostEnabled(checked2);
			break;
		case R.id.virtualizer:
			boolean checked3 = !virtualizerBox.isChecked();
			virtualizerBox.setChecked(checked3);
			settings.setVirtualizerEnabled(checked3);
			break;
		case R.id.balance:
			boolean checked4 = !balanceBox.isChecked();
			balanceBox.setChecked(checked4);
			settings.setBalanceEnabled(checked4);
			break;
		case R.id.reverb:
			boolean checked5 = !reverbBox.isChecked();
			reverbBox.setChecked(checked5);
			settings.setReverbEnabled(checked5);
			break;
		case R.id.btn_ok:
			saveSettings();
			// Dismissing this way does not call onCancel, so saveSettings has to run here; it also
			// allows dismissal after the host has saved its state.
			dismissAllowingStateLoss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Back presses and outside touches report the current states too, before the base class
		// handles the cancel.
		saveSettings();
		super.onCancel(dialog);
	}

	private void saveSettings() {
		if (listener != null) {
			Bundle b = new Bundle();
			// The balance flag goes under "volbalance"; the other keys match the effect names.
			b.putBoolean("equalizer", equalizerBox.isChecked());
			b.putBoolean("bassboost", bassBoostBox.isChecked());
			b.putBoolean("virtualizer", virtualizerBox.isChecked());
			b.putBoolean("volbalance", balanceBox.isChecked());
			b.putBoolean("reverb", reverbBox.isChecked());
			listener.onResult(true, b);
		}
	}
}
