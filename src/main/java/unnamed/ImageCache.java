package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Memory and disk caches of the ImageManager. memoryCache is null when the config disables it, and
 * diskCache stays null until initDiskCache opens it (never when the config disables it).
 */
final class ImageCache {
    final ImageCacheConfig config;
    MemoryCache memoryCache;
    DiskCache diskCache;
    final Object lock = new Object();
    boolean isClosed = true;

    ImageCache(ImageCacheConfig config) {
        this.config = config;
        if (config.enableMemoryCache) {
            this.memoryCache = new MemoryCache(config.memoryCacheSize);
        }
    }

    /**
     * Opens the disk cache in the config's directory; a failure leaves it null.
     */
    final void initDiskCache() {
        synchronized (this.lock) {
            if (this.config.enableDiskCache && (this.diskCache == null || this.diskCache.isClosed())) {
                File dir = this.config.directory;
                if (dir.exists() || dir.mkdirs()) {
                    try {
                        this.diskCache = DiskCache.open(dir, 1, 1, this.config.diskCacheSize);
                    } catch (IOException e) {
                        this.diskCache = null;
                    }
                }
            }
            this.isClosed = false;
        }
    }

    /**
     * Looks in the memory cache only, so it may run on the main thread.
     */
    final Bitmap getBitmap(String url) {
        if (url == null || this.memoryCache == null) {
            return null;
        }
        return this.memoryCache.get(url);
    }

    /**
     * Puts a bitmap into the memory cache.
     */
    final void putBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null && this.memoryCache != null && this.memoryCache.get(url) == null) {
            this.memoryCache.put(url, bitmap);
        }
    }

    /**
     * Decodes the disk cache's copy (LoadBitmapTask.loadFromDisk calls it off the main thread,
     * then puts the result into the memory cache).
     */
    final Bitmap getMemoryBitmap(String url) {
        Bitmap bitmap = null;
        synchronized (this.lock) {
            if (url != null && this.diskCache != null && !this.isClosed) {
                CacheSnapshot snapshot = null;
                try {
                    snapshot = this.diskCache.get(toCacheKey(url));
                    if (snapshot != null) {
                        InputStream in = snapshot.getInputStream();
                        if (in != null) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    }
                } catch (IOException e) {
                    bitmap = null;
                } finally {
                    if (snapshot != null) {
                        snapshot.close();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Disk cache key of a URL: the MD5 hex digest, which matches the cache's key pattern.
     */
    static String toCacheKey(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        } catch (IOException e) {
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * Total bytes of a file or of every file below a directory.
     */
    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }

    /**
     * Bitmaps by URL, bounded by their byte count.
     */
    static final class MemoryCache extends LruCache<String, Bitmap> {
        MemoryCache(int maxBytes) {
            super(maxBytes > 0 ? maxBytes : 1);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }

        /**
         * Drops every entry.
         */
        final void clear() {
            evictAll();
        }

        /**
         * Drops every entry left after a release; the cache is then empty and ready for reuse.
         */
        final void reset() {
            evictAll();
        }
    }
}
