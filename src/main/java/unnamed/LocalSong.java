/*
 * A MediaItem for a song stored on the device, whose numeric id can be set from text. A static
 * helper loads square album art from the media store's album-art content URI, using the app's
 * content resolver.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.InputStream;

import mp3.zing.vn.ZibaApp;

/**
 * A local song object
 */
public final class LocalSong extends MediaItem {
    private static final long serialVersionUID = 1L;

    /**
     * Get album's art bitmap
     */
    public static Bitmap loadAlbumArt(long albumId, int size) {
        Bitmap bm = null;
        Uri uri = ContentUris.withAppendedId(
                Uri.parse("content://media/external/audio/albumart"),
                albumId
        );
        ContentResolver res = ZibaApp.getInstance().getContentResolver();
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The first decode reads only the image bounds and allocates no pixels.
            opt.inJustDecodeBounds = true;
            InputStream in = res.openInputStream(uri);
            BitmapFactory.decodeStream(in, null, opt);
            in.close();
            int bmDim = Math.min(opt.outHeight, opt.outWidth);
            // The sample ratio comes from the shorter side: 600x500 art at size 100 gives 500 /
            // 100 = 5. A ratio below 1 decodes the image at full size.
            int ratio = bmDim / size;
            opt = new BitmapFactory.Options();
            opt.inSampleSize = ratio;
            in = res.openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(in, null, opt);
            in.close();
            // The result is always exactly size by size, so art that is not square gets stretched.
            bm = Bitmap.createScaledBitmap(decoded, size, size, true);
        } catch (Exception e) {
        }
        return bm;
    }

    /**
     * Sets id parsed from a string, 0 if it is not a number
     */
    public void setIdFromString(String id) {
        try {
            this.id = Long.parseLong(id);
        } catch (NumberFormatException nfe) {
            // Long.parseLong throws NumberFormatException for null as well, so null also gives 0.
            this.id = 0;
        }
    }

    /**
     * Returns true for a downloaded item, which has a cover URL (MediaStore items have none)
     */
    public boolean hasTitle() {
        return !TextUtils.isEmpty(getThumbnailUrl());
    }
}
