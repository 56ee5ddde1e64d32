/*
 * Runs cache housekeeping on a background thread, picked by the integer in the first parameter.
 * The two disk operations hold the ImageCache lock while they set isClosed, delete or drop the
 * DiskCache and call initDiskCache; memory work runs outside that lock. Codes other than the four
 * handled do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Set;

final class CacheMaintenanceTask extends AsyncTask<Object, Void, Void> {
    CacheMaintenanceTask(ImageManager imageManager) {
    	manager = imageManager;
    }

    final ImageManager manager;

    @Override
    protected final Void doInBackground( Object... params) {
		//0：清空所有缓存；1：清理磁盘缓存；2：初始化磁盘缓存；4：释放内存缓存
		int operation = (Integer) params[0];
		switch (operation) {
		case 0://清空所有缓存
			if (manager.diskCache != null) {
				ImageCache diskCache = manager.diskCache;
				if (diskCache.memoryCache != null) {
					diskCache.memoryCache.clear();
					diskCache.memoryCache.reset();
				}
				// The disk cache is rebuilt only when an open DiskCache exists; a failed delete is
				// ignored and initDiskCache still runs.
				synchronized (diskCache.lock) {
					diskCache.isClosed = true;
					if (diskCache.diskCache != null && !diskCache.diskCache.isClosed()) {
						try {
							diskCache.diskCache.delete();
						} catch (IOException e) {
						}
						diskCache.diskCache = null;
						diskCache.initDiskCache();
					}
				}
			}
			break;
		case 1://清理磁盘缓存
			if (manager.diskCache != null) {
				ImageCache diskCache = manager.diskCache;
				synchronized (diskCache.lock) {
					diskCache.isClosed = true;
					if (diskCache.diskCache != null && !diskCache.diskCache.isClosed()) {
						long currentSize = ImageCache.sizeOf(diskCache.diskCache.getDirectory());
						long maxSize = diskCache.config.diskCacheSize;
						// The directory is wiped only once it has reached the configured size,
						// e.g. 60 MB used against a 50 MB limit; below the limit nothing is
						// deleted before the DiskCache is recreated.
						if (currentSize >= maxSize) {
							try {
								diskCache.diskCache.delete();
							} catch (IOException e) {
							}
						}
						diskCache.diskCache = null;
						diskCache.initDiskCache();
					}
				}
			}
			break;
		case 2://初始化磁盘缓存
			if (manager.diskCache != null) {
				manager.diskCache.initDiskCache();
			}
			break;
		case 4://释放内存缓存
			if (manager.diskCache != null) {
				ImageCache diskCache = manager.diskCache;
				if (diskCache.memoryCache != null) {
					// 释放内存缓存中所有Bitmap占用的空间
					Set<String> keys = diskCache.memoryCache.snapshot().keySet();
					if (keys != null) {
						for (String key : keys) {
							Bitmap bitmap = diskCache.memoryCache.get(key);
							// Each bitmap is recycled before removal, so a view still showing one
							// of them can no longer draw it.
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
							}
							diskCache.memoryCache.remove(key);
						}
					}
					diskCache.memoryCache.reset();
				}
			}
			break;
		}
		return null;
	}
}
