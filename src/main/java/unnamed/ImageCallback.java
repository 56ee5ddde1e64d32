/*
 * Lets callers handle a loaded bitmap or a failure themselves instead of having the image set on
 * the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback {

    void onLoadFailed(ImageView imageView);

    void onBitmapLoaded(ImageView imageView, Bitmap bitmap);
}
