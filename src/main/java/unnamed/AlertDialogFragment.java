/*
 * A one-button alert whose text comes from the "msg" argument and whose optional "title" argument
 * replaces the layout's title. Pressing OK reports true with no data and dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import mp3.zing.vn.R;

public final class AlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private String message;
    private String title;

    /**
     * Without a title, the title view keeps whatever text its layout gives it.
     */
    public static AlertDialogFragment newInstance(String message) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("msg", message);
        fragment.setArguments(args);
        return fragment;
    }

    public static AlertDialogFragment newInstance(String title, String message) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", message);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must have been set by a newInstance factory; otherwise getArguments() returns
        // null and this throws.
        this.message = getArguments().getString("msg");
        this.title = getArguments().getString("title");
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_alert, null);
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(this);
        TextView tv = (TextView) dialogView.findViewById(R.id.tv_content);
        tv.setText(this.message);
        // An empty or missing title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(this.title)) {
            tv = (TextView) dialogView.findViewById(R.id.title);
            tv.setText(this.title);
        }
        Dialog dialog = new Dialog(getActivity(), R.style.ZingMp3_Style_Dialog);
        dialog.setContentView(dialogView);
        // Touching outside does not close this alert, so OK is the way to get a result.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (this.listener != null) {
                    this.listener.onResult(true, null);
                }
                dismiss();
                break;
        }
    }

    /**
     * Delegates to BaseDialogFragment.show, which ignores a null manager and records the tag.
     */
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
