/*
 * Offers three download qualities for one song and hides any option whose download URL is null or
 * empty. A tap marks the chosen radio button and writes the remembered default to the "dlq"
 * preference, or -1 when nothing should be remembered. It then returns the quality code under
 * "result" and closes. Remembering 320 or lossless needs the checkbox, a logged-in session and the
 * "is_vip" flag; 128 needs only the checkbox.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.ZingMp3;

/**
 * A fragment that shows a dialog asking the user to choose between various quality levels for downloading audio media
 */
public final class DownloadQualityDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = AudioQualityDialog.class.getSimpleName();
    private CheckBox rememberCheck;
    private RadioButton rb128;
    private RadioButton rb320;
    private RadioButton rbLossless;
    private ZingMp3 song;

    /**
     * Creates a new instance of this dialog with the specified media
     *
     * @param media the media object to configure the dialog with
     * @return a new instance of this dialog
     */
    public static DownloadQualityDialog newInstance(ZingMp3 media) {
        DownloadQualityDialog dialog = new DownloadQualityDialog();
        Bundle args = new Bundle();
        args.putSerializable("song", media);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With no arguments song stays null, and all three options remain visible.
        if (getArguments() != null) {
            this.song = (ZingMp3) getArguments().getSerializable("song");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_value_download, null);
        Dialog dialog = new Dialog(getActivity(), R.style.ZingMp3_Style_Dialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        // Views are looked up on the dialog only after setContentView, since before that the
        // dialog has no content to search.
        this.rb320 = (RadioButton) dialog.findViewById(R.id.rdDownload320);
        this.rb128 = (RadioButton) dialog.findViewById(R.id.rdDownload128);
        this.rbLossless = (RadioButton) dialog.findViewById(R.id.rdDownloadLl);
        this.rememberCheck = (CheckBox) dialog.findViewById(R.id.cbRemember);

        dialog.findViewById(R.id.download320).setOnClickListener(this);
        dialog.findViewById(R.id.download128).setOnClickListener(this);
        dialog.findViewById(R.id.downloadLl).setOnClickListener(this);

        if (this.song != null) {
            // The 128 row is hidden alone, while hiding 320 or lossless also hides div1 or div2
            // next to it.
            if (this.song.getDownloadUrl128() == null || this.song.getDownloadUrl128().equals("")) {
                dialogView.findViewById(R.id.download128).setVisibility(View.GONE);
            }
            if (this.song.getDownloadUrl320() == null || this.song.getDownloadUrl320().equals("")) {
                dialogView.findViewById(R.id.download320).setVisibility(View.GONE);
                dialogView.findViewById(R.id.div1).setVisibility(View.GONE);
            }
            if (this.song.getDownloadUrlLossless2() == null ||
                    this.song.getDownloadUrlLossless2().equals("")) {
                dialogView.findViewById(R.id.downloadLl).setVisibility(View.GONE);
                dialogView.findViewById(R.id.div2).setVisibility(View.GONE);
            } else if (!AppUtils.isApi12OrLater()) {
                TextView tvLossless = (TextView) dialogView.findViewById(R.id.tv_lossless);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(tvLossless.getText());
                stringBuilder.append(" (Android 3.1 +)");
                tvLossless.setText(stringBuilder.toString());
            }
        }
        return dialog;
    }

    public void onClick(View view) {
        int id = view.getId();

        Bundle result = new Bundle();

        switch (id) {
            case R.id.download320: {  // 320kbps button clicked
                this.rb320.setChecked(true);
                this.rb128.setChecked(false);
                this.rbLossless.setChecked(false);

                // All three conditions must hold to store 320. For example, a ticked checkbox
                // while logged out stores -1, yet the result is still the 320 code.
                if (rememberCheck.isChecked() && UserSession.isLoggedIn() &&
                        PrefsStore.getFlag("is_vip")) {
                    PrefsStore.putInt2("dlq", Quality.K320.getCode());
                } else {
                    PrefsStore.putInt2("dlq", -1);
                }
                result.putInt("result", Quality.K320.getCode());
                // The listener is used without a null check, so setListener must be called before
                // the user can tap.
                this.listener.onResult(true, result);
                dismiss();
                break;
            }

            case R.id.downloadLl: { // Lossless button clicked
                this.rbLossless.setChecked(true);
                this.rb128.setChecked(false);
                this.rb320.setChecked(false);

                // The same rule as 320: the lossless code is remembered only for a logged-in user
                // with the "is_vip" flag and the checkbox ticked.
                if (rememberCheck.isChecked() && UserSession.isLoggedIn() &&
                        PrefsStore.getFlag("is_vip")) {
                    PrefsStore.putInt2("dlq", Quality.LOSSSLESS.getCode());
                } else {
                    PrefsStore.putInt2("dlq", -1);
                }
                result.putInt("result", Quality.LOSSSLESS.getCode());
                this.listener.onResult(true, result);
                dismiss();
                break;
            }

            case R.id.download128: {  // 128 kbps button clicked
                this.rb320.setChecked(false);
                this.rbLossless.setChecked(false);
                this.rb128.setChecked(true);

                // Unlike the other two, 128 is remembered on the checkbox alone, with no login or
                // flag check.
                if (rememberCheck.isChecked()) {
                    PrefsStore.putInt2("dlq", Quality.K128.getCode());
                } else {
                    PrefsStore.putInt2("dlq", -1);
                }
                result.putInt("result", Quality.K128.getCode());
                this.listener.onResult(true, result);
                dismiss();
                break;
            }
        }
    }
}
