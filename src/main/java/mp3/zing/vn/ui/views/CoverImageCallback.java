package mp3.zing.vn.ui.views;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

/** Puts a loaded artist picture on its cover; a failed load keeps the default picture. */
final class CoverImageCallback extends BitmapAjaxCallback {
	final CoverView coverView;

	CoverImageCallback(CoverView coverView) {
		this.coverView = coverView;
	}

	@Override
	protected void callback(String url, ImageView imageView, Bitmap bitmap, AjaxStatus status) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			coverView.invalidate();
		}
	}
}
