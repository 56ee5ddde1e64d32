/*
 * Image-load callback for the album info screen. When a bitmap arrives for a non-null view, it
 * wraps the bitmap in a BitmapDrawable built with the app context's resources and swaps it into
 * the R.id.img layer of the cover's LayerDrawable. Load failures are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

final class AlbumCoverCallback implements ImageCallback {

    final AlbumInfoFragment owner;

    private final LayerDrawable layerDrawable;

    AlbumCoverCallback(AlbumInfoFragment owner, LayerDrawable layerDrawable) {
        this.owner = owner;
        this.layerDrawable = layerDrawable;
    }

    @Override
    public final void onLoadFailed(ImageView view) {
    }

    @Override
    public final void onBitmapLoaded(ImageView view, Bitmap bitmap) {
        if (view != null) {
        	layerDrawable.setDrawableByLayerId(R.id.img,
                    new BitmapDrawable(ZibaApp.getAppContext().getResources(), bitmap));
        }
    }
}
