/*
 * Common base for the dialogs that holds the result callback and the tag from the last show.
 */
package unnamed;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class BaseDialogFragment extends DialogFragment {
    protected ResultCallback listener;
    protected String tag;

    public final void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void show(FragmentManager fragmentManager, String str) {
        // A null manager shows nothing and leaves tag unchanged.
        if (fragmentManager != null) {
            super.show(fragmentManager, str);
            this.tag = str;
        }
    }

    public final boolean isDialogShowing() {
        return getDialog() != null;
    }
}
