package mp3.zing.vn.data.cache;

import unnamed.ImageManager;

/**
 * The cover bitmaps a view keeps for its pages. Handing them out for recycling also releases the
 * app's image memory cache (ImageManager), so no cached copy of a recycled bitmap is drawn again.
 */
public final class BitmapPool {
	final Object[] items = new Object[3];

	public final Object[] getItems() {
		ImageManager.getInstance().clearMemory();
		return items;
	}
}
