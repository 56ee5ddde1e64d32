/*
 * Process-wide entry point for loading images into ImageViews from an http URL or a numeric album
 * id. load first asks the ImageCache for a cached bitmap and shows it at once; on a miss
 * EnqueueRequestTask queues the request by URL, LoadBitmapTask fetches and decodes it, and
 * NextUrlTask then starts the next queued URL. The constructor builds the cache and schedules its
 * maintenance, and the static decode helpers shrink large images while decoding.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageManager {

    /**
     * Volatile so the double-checked locking in init publishes a fully built manager.
     */
    private static volatile ImageManager instance = null;
    private boolean isPaused;
    private final Object lock;
    int maxPending;
    boolean lifo;
    final boolean serialExecution;
    /**
     * Keyed by URL in insertion order; each list holds every request waiting on that URL. Guarded
     * by synchronizing on the map itself.
     */
    Map<String, List<ImageRequest>> pendingRequests;
    /**
     * URLs currently loading; entries are added only under the pendingRequests lock and only while
     * fewer than maxPending are present.
     */
    volatile List<String> activeUrls;
    WeakReference<Context> contextRef;
    ImageCache diskCache;
    private int defaultSize;

    /**
     * Only the first call builds the manager; later calls return it and ignore their arguments.
     */
    public static ImageManager init(Context context, ImageCacheConfig config) {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager(context, config);
                }
            }
        }
        return instance;
    }

    public static ImageManager getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("ImageManager have not been initialized");
    }

    public final ImageCacheConfig getCacheConfig() {
        return this.diskCache.config;
    }

    public final void setLifo(boolean lifo) {
        this.lifo = lifo;
    }

    public final void clearMemory() {
        new CacheMaintenanceTask( this).execute(new Integer[]{Integer.valueOf(4)});
    }

    public final Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        if (url != null && (url.startsWith("http") || ImageUtils.isNumeric( url))) {
            bitmap = this.diskCache.getBitmap( url);
        }
        return bitmap;
    }

    /**
     * The public overloads pass -1 for an unspecified size, meaning decode at full resolution, and
     * defaultSize as the fade duration, so images fade in over 400 ms unless a callback is given.
     */
    public final boolean load( String url, ImageView view) {
        return load( url, view, -1, -1, this.defaultSize, null);
    }

    public final boolean load( String url, ImageView view, int reqWidth, int reqHeight) {
        return load( url, view, reqWidth, reqHeight, this.defaultSize, null);
    }

    public final boolean load( String url, ImageView view, ImageCallback callback) {
        return load( url, view, -1, -1, this.defaultSize, callback);
    }

    public final boolean load( String url, ImageView view, int reqWidth, int reqHeight, ImageCallback callback) {
        return load( url, view, reqWidth, reqHeight, this.defaultSize, callback);
    }

    @SuppressLint({"NewApi"})
	private boolean load( String url, ImageView view, int reqWidth, int reqHeight, int fadeDuration, ImageCallback callback) {
		// Returns true only when a cached bitmap was applied right away; false covers both
		// rejected input and a load that was queued.
		if (url == null || (!url.startsWith("http") && !ImageUtils.isNumeric( url)) || view == null) {
			return false;
		}
		Bitmap bitmap = diskCache.getBitmap(url);
		if (bitmap == null) {
			new EnqueueRequestTask( this, url, view, reqWidth, reqHeight, fadeDuration, callback).execute( new Void[0]);
			return false;
		}
		// The tag records which URL the view now shows, so LoadBitmapTask ignores a late result
		// for an older URL.
		view.setTag( url);
		if (callback != null) {
			callback.onBitmapLoaded(view, bitmap);
		} else {
			view.setImageBitmap(bitmap);
		}
		return true;
	}

    private ImageManager(Context context, ImageCacheConfig imageCacheConfig) {
        this.lifo = true;
        this.defaultSize = 400;
        this.lock = new Object();
        this.isPaused = false;
        this.contextRef = new WeakReference(context);
        if (imageCacheConfig == null) {
            // Without a config the memory cache gets an eighth of the app's memory class, e.g. a
            // 64 MB class gives 8388608 bytes.
            int memoryCacheSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1048576 / 8;
            imageCacheConfig = new ImageCacheConfig( context, ".cache");
            imageCacheConfig.memoryCacheSize = memoryCacheSize;
        }
        this.serialExecution = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
        this.diskCache = new ImageCache( imageCacheConfig);
        if (imageCacheConfig.enableDiskCache) {
            // Disk initialization is submitted first, then at most one of clearing or trimming,
            // with clearing taking precedence.
            new CacheMaintenanceTask( this).execute(new Integer[]{Integer.valueOf(2)});
            if (imageCacheConfig.clearDiskOnStart) {
                new CacheMaintenanceTask( this).execute(new Integer[]{Integer.valueOf(0)});
            } else if (imageCacheConfig.trimDiskOnStart) {
                new CacheMaintenanceTask( this).execute(new Integer[]{Integer.valueOf(1)});
            }
        }
        this.maxPending = 3;
        this.pendingRequests = new LinkedHashMap();
        this.activeUrls = new ArrayList(this.maxPending);
    }

    /**
     * Picks a downsampling factor: the ratio of the image's shorter side to the matching requested
     * side, raised until the decoded pixel count is at most twice the requested area, then rounded
     * down to a power of two. E.g. 4000x3000 to 400x300 gives round(3000/300) = 10, 12000000/100 =
     * 120000 fits under 240000, so 8 is used. An image within both limits keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        int fractionOfTotal;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round( ((float) height) / ((float) reqHeight));
            } else {
                inSampleSize = Math.round( ((float) width) / ((float) reqWidth));
            }
            float numPixels = (float) (width * height);
            float totalPixels = (float) ((reqWidth * reqHeight) * 2);
            while (true) {
                fractionOfTotal = inSampleSize * inSampleSize;
                if ((numPixels / ((float) fractionOfTotal)) <= totalPixels) {
                    break;
                }
                inSampleSize++;
            }
        }
        // Powers from 32 down to 2 are tried, so e.g. 40 becomes 32 and 3 becomes 2; a factor
        // below 2 is returned unchanged.
        for (fractionOfTotal = 5; fractionOfTotal > 0; fractionOfTotal--) {
            if (Math.pow( 2.0d, (double) fractionOfTotal) <= ((double) inSampleSize)) {
                return (int) Math.pow( 2.0d, (double) fractionOfTotal);
            }
        }
        return inSampleSize;
    }

    /**
     * Reads the whole stream into memory so it can be decoded twice; a read error is printed and
     * the bytes read so far are returned.
     */
    private static InputStream bufferStream(InputStream inputStream) {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int read = inputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                arrayOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ByteArrayInputStream(arrayOutputStream.toByteArray());
    }

    static Bitmap decodeSampledStream(InputStream inputStream, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The in-memory copy supports reset() to its start, so the bounds pass and the real decode
		// read the same bytes; the source stream is neither reset nor closed here.
		InputStream bis = bufferStream(inputStream);
		BitmapFactory.decodeStream( bis, null, options);
		try {
			bis.reset();
		} catch (IOException e) {
			e.printStackTrace();
		}
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeStream( bis, null, options);
	}

    static Bitmap decodeAlbumArt(ContentResolver contentResolver, long albumId, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
		InputStream is;
		try {
			// A -1 size decodes at full resolution; otherwise the URI is opened twice, once for
			// bounds and once for the sampled decode, since the first stream is used up. Any
			// exception, such as missing art, yields null.
			if (reqWidth == -1 || reqHeight == -1) {
				is = contentResolver.openInputStream(uri);
				bitmap = BitmapFactory.decodeStream( is, null, null);
				is.close();
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				is = contentResolver.openInputStream(uri);
				BitmapFactory.decodeStream( is, null, options);
				is.close();
				options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
				is = contentResolver.openInputStream(uri);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream( is, null, options);
				is.close();
			}
		} catch (Exception e) {
		}
		return bitmap;
	}
}
