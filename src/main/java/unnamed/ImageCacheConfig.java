package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Settings of the image caches. The disk cache lives in the directory of the given name under the
 * application's cache directory.
 */
public final class ImageCacheConfig {
    public File directory;
    public int memoryCacheSize = 4 * 1024 * 1024;
    public long diskCacheSize = 10 * 1024 * 1024;
    public boolean enableMemoryCache = true;
    public boolean enableDiskCache = true;
    public boolean enableLogging = false;
    public boolean clearDiskOnStart = false;
    public boolean trimDiskOnStart = true;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public int compressQuality = 80;

    public ImageCacheConfig(Context context, String dirName) {
        this.directory = new File(context.getCacheDir(), dirName);
    }
}
