package mp3.zing.vn.ui.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mp3.zing.vn.R;
import mp3.zing.vn.util.AppLog;

/**
 * The older list screens' adapters: rows from a layout, pictures fetched once into the screen's
 * image cache (url to Bitmap), and release() to let go of that cache when the list goes.
 */
public abstract class BaseListAdapter extends BaseAdapter {
	private static final ExecutorService loader = Executors.newFixedThreadPool(2);
	private static final Handler main = new Handler(Looper.getMainLooper());

	protected HashMap cache;

	public BaseListAdapter() {
	}

	protected BaseListAdapter(HashMap cache) {
		this.cache = cache;
	}

	/** Recycles the pictures this list fetched and empties its cache. */
	public void release() {
		if (cache != null) {
			AppLog.releaseCache(cache);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The row view to fill: the recycled one, else a new one from the layout. */
	static View row(View convertView, ViewGroup parent, int layoutId) {
		return convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
	}

	/** Sets the two text lines of a row; an empty second line is hidden. */
	static void setLines(View row, String first, String second) {
		((TextView) row.findViewById(R.id.tvFirstline)).setText(first);
		TextView secondLine = (TextView) row.findViewById(R.id.tvSecondline);
		secondLine.setText(second);
		secondLine.setVisibility(second == null || second.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Shows the picture at url: from the cache, else a placeholder while it is fetched; the list is
	 * redrawn when it arrives.
	 */
	@SuppressWarnings("unchecked")
	protected void loadImage(final String url, ImageView view, int placeholder) {
		Object cached = url == null || cache == null ? null : cache.get(url);
		if (cached instanceof Bitmap && !((Bitmap) cached).isRecycled()) {
			view.setImageBitmap((Bitmap) cached);
			return;
		}
		view.setImageResource(placeholder);
		if (url == null || url.length() == 0 || cache == null || cache.containsKey(url)) {
			return;
		}
		final HashMap target = cache;
		target.put(url, null);
		loader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && target.containsKey(url)) {
							target.put(url, bitmap);
							notifyDataSetChanged();
						}
					}
				});
			}
		});
	}

	static Bitmap fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
