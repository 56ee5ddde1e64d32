/*
 * A sleep-timer dialog whose seek bar counts minutes. On open, it reads the player service's
 * current value in milliseconds and shows it as minutes. While dragging, the message text is
 * redrawn from the layout's format string. On release, the chosen minutes are sent back to the
 * service as milliseconds.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

public final class SleepTimerDialog extends BaseDialogFragment implements SeekBar.OnSeekBarChangeListener {
	private IPlayerControl service;
	private TextView messageView;
	private SeekBar seekBar;
	private String messageFormat;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_timer, null);
		((SeekBar) root.findViewById(R.id.seekbar_timer)).setOnSeekBarChangeListener(this);
		messageView = (TextView) root.findViewById(R.id.message);
		// The layout's text is used as a format string with one integer, the minute count.
		messageFormat = messageView.getText().toString();
		seekBar = (SeekBar) root.findViewById(R.id.seekbar_timer);

		service = ZibaApp.getInstance().getPlayer();
		try {
			int repeatTime = service.getRepeatMode();
			// Milliseconds to whole minutes, rounded down: 1,800,000 ms gives 30, and 59,999 ms
			// gives 0.
			int timerTime = repeatTime / 1000 / 60;
			if (timerTime != 0) {
				// Zero leaves the bar at its layout default; the message still shows 0 below.
				seekBar.setProgress(timerTime);
			}
			messageView.setText(String.format(messageFormat, timerTime));
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		Dialog dialog = new Dialog(getActivity(), R.style.ZingMp3_Style_Dialog);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;

	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Fires for programmatic changes as well, including the setProgress during dialog setup,
		// which is why messageView is assigned before that call.
		messageView.setText(String.format(messageFormat, progress));

	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// The player is fetched again if it was not ready when the dialog opened.
		if (service == null)
			service = ZibaApp.getInstance().getPlayer();
		try {
			// The timer is sent only when the drag ends, not on each step. For example, progress
			// 30 sends 30 × 60 × 1000 = 1,800,000 ms.
			service.setSleepTimer(seekBar.getProgress() * 60 * 1000);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
