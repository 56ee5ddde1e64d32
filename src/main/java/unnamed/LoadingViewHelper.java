/*
 * Shows and hides a loading indicator and an error message inside a container by looking up fixed
 * view ids, and tolerates layouts where any of those views is missing. Showing an error hides the
 * loading view first.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import mp3.zing.vn.R;

public final class LoadingViewHelper {
	/**
	 * Prefers loading_layout and falls back to pb_loading; hiding uses INVISIBLE, so the indicator
	 * keeps its layout space.
	 */
	public static void setLoading(View container, boolean isShown) {
		View loadingView = container.findViewById(R.id.loading_layout);
		if (loadingView == null) {
			loadingView = container.findViewById(R.id.pb_loading);
		}
		if (loadingView != null) {
			loadingView.setVisibility(isShown ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public static void setError(View container, boolean isShown, String message) {
		if (isShown) {
			setLoading(container, false);
			View view = container.findViewById(R.id.vs_error);
			// A vs_error ViewStub is inflated on demand and the inflated view is used; when there
			// is no vs_error at all, tv_error is made visible instead.
			if (view != null && view instanceof ViewStub) {
				view = ((ViewStub) view).inflate();
			} else if (view == null) {
				view = container.findViewById(R.id.tv_error);
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
			}
			
			// The message is set only when the resolved view is itself a TextView.
			if (view != null && view instanceof TextView) {
				TextView txt = (TextView) view;
				txt.setText(message);
			}
		} else {
			// Hiding only affects tv_error.
			View view = container.findViewById(R.id.tv_error);
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
}
