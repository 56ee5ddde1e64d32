/*
 * Ends the share activity after a share dialog finishes, showing a toast for failure or a
 * completed post.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.ShareActivity;

public final class ShareDialogCallback implements FacebookDialog.Callback {
	final ShareActivity activity;

	public ShareDialogCallback(ShareActivity shareActivity) {
		activity = shareActivity;
	}

	@Override
	public final void onError(FacebookDialog.PendingCall pendingcall, Exception exception, Bundle bundle1)
    {
        String s = String.format("Error: %s", new Object[] {
            (new StringBuilder(String.valueOf(exception.toString()))).append(",").append(String.valueOf(bundle1)).toString()
        });
        // Any error shows the failure toast and closes the activity; the exception and extras
        // never reach the user.
        ToastUtil.showToast(R.string.share_fail);
        activity.finish();
    }

    @Override
    public final void onComplete(FacebookDialog.PendingCall pendingcall, Bundle bundle)
    {
        // Success is announced only when the completion gesture extra equals post; a null bundle
        // or any other gesture closes the activity without a toast.
        if(bundle != null)
        {
            String s = bundle.getString("com.facebook.platform.extra.COMPLETION_GESTURE");
            if("post".equals(s))
                ToastUtil.showToast(R.string.share_success);
        }
        activity.finish();
    }
}
