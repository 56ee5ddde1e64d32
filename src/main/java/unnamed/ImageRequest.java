/*
 * Records one view's request for a URL with its requested size, fade duration and callback,
 * holding the view weakly so a queued request does not keep it alive.
 */
package unnamed;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class ImageRequest {
    int reqHeight;
    int reqWidth;
    WeakReference<ImageView> viewRef;
    int fadeDuration;
    ImageCallback callback;
    final ImageManager manager;

    public ImageRequest(ImageManager imageManager, String url, ImageView view, int reqWidth, int reqHeight, int fadeDuration, ImageCallback callback) {
        this.manager = imageManager;
        this.reqWidth = -1;
        this.reqHeight = -1;
        // Tagging the view when it is queued lets a later request for a different URL supersede
        // this one.
        view.setTag(url);
        this.viewRef = new WeakReference(view);
        this.fadeDuration = fadeDuration;
        this.callback = callback;
        this.reqHeight = reqHeight;
        this.reqWidth = reqWidth;
    }
}
