package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Cover helpers: square crops, scaling and rounded corners. Each returns a new bitmap and leaves
 * the source as it is.
 */
public final class BitmapUtils {

	/**
	 * The centred square of the given side, clamped to the bitmap's shorter side.
	 */
	public static Bitmap cropCenter(Bitmap bitmap, int size) {
		int side = Math.min(size, Math.min(bitmap.getWidth(), bitmap.getHeight()));
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
	}

	/**
	 * Rounds the corners with a radius of a twentieth of the width; outside them is transparent.
	 */
	public static Bitmap roundCorners(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		float radius = bitmap.getWidth() / 20f;
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * A square cover with rounded corners from the centre of the bitmap.
	 */
	public static Bitmap makeCover(Bitmap bitmap) {
		return roundCorners(cropCenter(bitmap, Math.max(bitmap.getWidth(), bitmap.getHeight())));
	}

	/**
	 * A square cover of size by size pixels with rounded corners.
	 */
	public static Bitmap makeCover(Bitmap bitmap, int size) {
		return makeCover(resizeBitmap(cropCenter(bitmap, Math.max(bitmap.getWidth(), bitmap.getHeight())), size));
	}

	/**
	 * Scales so that the longer side is size pixels, keeping the aspect ratio.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int size) {
		float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
