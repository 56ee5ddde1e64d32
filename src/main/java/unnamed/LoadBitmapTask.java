/*
 * Loads one URL's bitmap in the background and delivers it to each view still waiting for it.
 * Numeric URLs are decoded from album art; others come from the memory cache or else an HTTP
 * download, and results are stored in the caches. Under the pendingRequests lock the URL then
 * leaves activeUrls and its request list is taken and pruned, and onPostExecute applies the result
 * on the main thread before starting a NextUrlTask.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

final class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {

	private String url;
	private List<ImageRequest> requests;
	final ImageManager manager;
	private boolean fromCache;

	@Override
	protected final Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		url = params[0];
		if (ImageUtils.isNumeric( url)) {
			// 上下文已释放时直接返回，不再处理请求队列
			if (manager.contextRef.get() == null)
				return bitmap;
			bitmap = loadFromAlbumArt(manager);
		} else {
			bitmap = loadFromDisk(manager);

			if (bitmap == null) {
				bitmap = loadFromWeb(manager);
			}
			// A memory-cache hit is passed to putBitmap; a downloaded bitmap goes through
			// saveToCache, which also writes it to disk.
			if (fromCache && bitmap != null) {
				manager.diskCache.putBitmap(url, bitmap);
			} else if (bitmap != null) {
				saveToCache(manager, bitmap);
			}
		}
		// The list is removed from the map here, so a request for this URL arriving later starts a
		// new entry and a new load.
		synchronized (manager.pendingRequests) {
			manager.activeUrls.remove(url);
			requests = (List<ImageRequest>) manager.pendingRequests
					.remove(url);
			if (requests != null) {
				for (int i = 0, count = requests.size(); i < count; i++) {
					ImageView imageView = requests.get(i).viewRef.get();
					// A view is dropped when it has been collected or its tag now names another
					// URL; i and count step back so the element shifted into slot i is not
					// skipped.
					if ((imageView == null)
							|| ((imageView != null) && !url.equals(String
									.valueOf(imageView.getTag())))) {
						requests.remove(i);
						i--;
						count--;
					}
				}
			}
		}
		return bitmap;
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		if (requests != null) {
			for (ImageRequest imageRequest : requests) {
				ImageView imageView = imageRequest.viewRef.get();
				// The tag is checked again because the view can be reassigned between the
				// background work and this main-thread callback.
				if (imageView != null && url.equals(String.valueOf(imageView.getTag()))) {
					if (bitmap != null) {
						if (imageRequest.callback != null) {
							imageRequest.callback.onBitmapLoaded(imageView, bitmap);
						} else if (imageRequest.fadeDuration > 0) {
							BitmapDrawable bitmapDrawable;
							if (manager.contextRef.get() != null) {
								bitmapDrawable =  new BitmapDrawable(manager.contextRef.get().getResources(), bitmap);
							} else {
								bitmapDrawable = new BitmapDrawable(bitmap);
							}
							
							TransitionDrawable transition = new TransitionDrawable(new Drawable[] { new ColorDrawable(Color.TRANSPARENT), bitmapDrawable });
							imageView.setImageDrawable(transition);
							transition.startTransition(imageRequest.fadeDuration);
						} else {
							imageView.setImageBitmap(bitmap);
						}
					} else {
						// Without a callback, a failed load leaves the view unchanged.
						if (imageRequest.callback != null) {
							imageRequest.callback.onLoadFailed(imageView);
						}
					}
				}
			}
		}
		// Runs whether or not the load succeeded, freeing this URL's slot for the next pending
		// one.
		new NextUrlTask( manager).execute(new Void[0]);
	}

	/**
	 * Accepts only status 200 or 201; any other status, a 10-second connect or read timeout, or
	 * any exception gives null. The first queued request's size decides between a full and a
	 * sampled decode, so later requests with other sizes receive the same bitmap.
	 */
	private Bitmap loadFromWeb(ImageManager manager) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout( 10000);
			conn.setReadTimeout( 10000);
			conn.setDoInput( true);
			conn.setRequestMethod( "GET");
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK
					|| responseCode == HttpURLConnection.HTTP_CREATED) {
				BufferedInputStream input = new BufferedInputStream(conn.getInputStream());
				int reqWidth = -1;
				int reqHeight = -1;
				List<ImageRequest> imageRequests = manager.pendingRequests.get( url);
				if (imageRequests != null && imageRequests.size() > 0) {
					reqWidth = imageRequests.get( 0).reqWidth;
					reqHeight = imageRequests.get( 0).reqHeight;
				}
				if (reqWidth == -1 || reqHeight == -1) {
					bitmap = BitmapFactory.decodeStream( input);
				} else {
					bitmap = ImageManager.decodeSampledStream(input, reqWidth, reqHeight);
				}
			} else {
				bitmap = null;
			}
		} catch (Exception e) {
			bitmap = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	private Bitmap loadFromDisk(ImageManager manager) {
		Bitmap bitmap = manager.diskCache.getMemoryBitmap( url);
		if (bitmap != null) {
			fromCache = true;
		}
		return bitmap;
	}

	// 写入内存缓存，并在磁盘缓存中不存在时压缩写入磁盘
	private void saveToCache(ImageManager manager, Bitmap bitmap) {
		ImageCache imageCache = manager.diskCache;
		String key = url;
		if (key != null && bitmap != null) {
			if (imageCache.memoryCache != null && imageCache.memoryCache.get(key) == null) {
				imageCache.memoryCache.put(key, bitmap);
			}
			synchronized (imageCache.lock) {
				if (imageCache.diskCache != null) {
					String diskKey = ImageCache.toCacheKey(key);
					OutputStream out = null;
					try {
						CacheSnapshot snapshot = imageCache.diskCache.get(diskKey);
						// An existing disk entry is kept and its stream is just closed; otherwise
						// the bitmap is compressed with the configured format and quality, and a
						// write error aborts the edit and removes the key. A null editor skips the
						// disk write.
						if (snapshot == null) {
							CacheEditor editor = imageCache.diskCache.edit(diskKey);
							if (editor != null) {
								out = editor.newOutputStream();
								bitmap.compress(imageCache.config.format, imageCache.config.compressQuality, out);
								if (editor.hasErrors) {
									DiskCache.completeEdit(editor.cache, editor, false);
									editor.cache.remove(editor.entry.key);
								} else {
									DiskCache.completeEdit(editor.cache, editor, true);
								}
								out.close();
							}
						} else {
							snapshot.getInputStream().close();
						}
					} catch (IOException e) {
					} catch (Exception e) {
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The numeric URL is the album id; the first queued request's size chooses full or sampled
	 * decoding, and a non-null result is cached through putBitmap.
	 */
	private Bitmap loadFromAlbumArt(ImageManager manager) {
		Bitmap bitmap = null;
		int reqWidth = -1;
		int reqHeight = -1;
	
		List<ImageRequest> imageRequests = manager.pendingRequests.get( url);
	    if (imageRequests != null && imageRequests.size() > 0) 
		{
			reqWidth = imageRequests.get( 0).reqWidth;
			reqHeight = imageRequests.get( 0).reqHeight;
		}
		if (reqWidth == -1 || reqHeight == -1) {
			bitmap = ImageManager.decodeAlbumArt(
					manager.contextRef.get().getContentResolver(),
					Integer.parseInt(url), -1, -1);
		} else {
			bitmap = ImageManager.decodeAlbumArt(
					manager.contextRef.get().getContentResolver(),
					Integer.parseInt(url), reqWidth,
				reqHeight);
		}
		if (bitmap != null) {
			manager.diskCache.putBitmap(url, bitmap);
		}
		return bitmap;
	}

	LoadBitmapTask(ImageManager aImageManager) 
	{
		this.fromCache = false;
		this.requests = null;
		this.manager = aImageManager;
	}
}
