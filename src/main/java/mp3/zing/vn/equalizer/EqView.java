/*
 * Draws an equalizer graph with one horizontal row per band, spaced evenly from top to bottom, a
 * knob on each row whose x comes from the model, a curve joining the knobs and a gradient fill
 * between the curve and the left edge or the center. onSizeChanged stores the size, computes node
 * positions and gradients and sets ready; onDraw paints nothing before that or without a model.
 * findNearestPoint selects a node, onDrag moves it sideways and writes the new level into the
 * model, and notifyChange sends that level to the EqualizerActivity.
 */
package mp3.zing.vn.equalizer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import mp3.zing.vn.R;

public class EqView extends View {
	EqualizerActivity activity; // the parent instance
	EqModel model; // current data model
	int viewWidth; // the view's current size
	int viewHeight;

	// styling parameters
	float dividerScale = 1.5f; // thickness of dividing lines

	// computed graph-related metrics (adapt to view's size)
	float graphLeft;
	float graphTop;
	float graphWidth;
	float graphHeight;
	float[] labelX; // X coords of vertical level labels
	float[][] points; // Screen coords of nodes on the graph

	// some constant colors, used when drawing
	private static final int COLOR_LIGHT = Color.argb(0xC0, 0xE0, 0xE0, 0xE0);
	private static final int COLOR_DARK = Color.argb(0xC0, 0x40, 0x40, 0x40);
	private static final int COLOR_ORANGE = Color.argb(0xFF, 0xFA, 0x80, 0x40);
	private static final int COLOR_RED = Color.argb(0xFF, 0xEA, 0x00, 0x00);
	private static final int COLOR_BLUE_LIGHT = Color.argb(0xFF, 0x40, 0x80,
			0xFA);
	private static final int COLOR_BLUE = Color.argb(0xFF, 0x00, 0x00, 0xEA);
	private static final int COLOR_GRAY = Color.argb(0xFF, 0x8C, 0x8C, 0x8C);
	private static final int COLOR_DARK_GRAY = Color.argb(0xFF, 0x46, 0x46,
			0x46);

	int style = 1; // bar style (0: centered, 1: from the left)
	Bitmap knobBitmap; // band level knob bitmap
	int selectedIndex = -1; // index of selected frequency point

	// bar gradients for selected/un-selected modes
	LinearGradient activeGradient;
	LinearGradient inactiveGradient;

	// system & paint objects
	boolean ready = false;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG
			| Paint.DEV_KERN_TEXT_FLAG);
	Path fillPath = new Path();
	Path strokePath = new Path();

	public EqView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The hosting Context must be an EqualizerActivity, or this cast throws
		// ClassCastException.
		activity = (EqualizerActivity) context;
	}

	/**
	 * Picks the node with the smallest Manhattan distance |dx| + |dy| and selects it only if that
	 * distance is under 64; a touch at (100, 100) near a node at (120, 90) scores 30 and selects
	 * it, otherwise -1 is stored and returned.
	 */
	public final int findNearestPoint(float x, float y) {
		// find point nearest to (x, y)
		int nearestIndex = 0;
		float minDistance = 1e9f;
		for (int i = 0; i < model.bandCount; i++) {
			float px = points[i][0];
			float py = points[i][1];
			float distance = Math.abs(x - px) + Math.abs(y - py);
			if (distance < minDistance) {
				nearestIndex = i;
				minDistance = distance;
			}
		}
		if (minDistance < 64) {
			selectedIndex = nearestIndex;
		} else {
			selectedIndex = -1;
		}
		return selectedIndex;
	}

	public final float onDrag(float dx) {
		// drag selected frequency node, returns its new x or 0 if none
		float result = 0;
		if (model.isEnabled()) {
			try {
				// With no node selected, the index -1 throws and the catch leaves the result at 0.
				// dx is subtracted, so a positive dx moves the knob left.
				points[selectedIndex][0] -= dx;
				// The knob is clamped to [46, innerWidth - 16], which equals [graphLeft, graphLeft
				// + graphWidth], so normalized stays in 0..1: with innerWidth 370 the range is
				// 46..354 and x 200 gives 154 / 308 = 0.5.
				points[selectedIndex][0] = Math.min(getInnerWidth() - 16,
						points[selectedIndex][0]);
				points[selectedIndex][0] = Math.max(46, points[selectedIndex][0]);
				float knobX = points[selectedIndex][0];
				float normalized = (knobX - 46)
						/ (getInnerWidth() - 30 - 32);
				int level = model.toLevel(normalized);
				model.levels[selectedIndex] = level;
				invalidate();
				result = points[selectedIndex][0];
			} catch (Exception ex) {
				// ignore
			}
		}
		return result;
	}

	public final void notifyChange() {
		if (selectedIndex >= 0) {
			activity.setBandLevel(
					selectedIndex,
					model.levels[selectedIndex]);
		}
	}

	public final void setModel(EqModel model) {
		this.model = model;
		// Before the first onSizeChanged the size is unknown, so the points are computed there
		// instead.
		if (ready) {
			updatePoints();
		}
	}

	private float getInnerWidth() {
		return viewWidth - 6 - 24;
	}

	private float getInnerHeight() {
		return viewHeight - 6 - 0 - 24;
	}

	/**
	 * Example: a 400 x 300 view gives an inner size of 370 x 270, graphLeft and graphTop 46,
	 * graphWidth 308 and graphHeight 208; with five bands the rows sit at y 46, 98, 150, 202 and
	 * 254.
	 */
	private void updatePoints() {
		// update graph metrics (node positions...)
		graphLeft = 30 + 16;
		graphWidth = getInnerWidth() - 30 - 32;

		graphTop = 30 + 16;
		graphHeight = getInnerHeight() - 30 - 32;

		// convert model points to screen coordinates
		points = new float[model.bandCount][2];
		for (int i = 0; i < model.bandCount; i++) {
			float x = graphLeft + model.getBandPosition(i) * graphWidth;
			float y = graphTop + (float) i / (model.bandCount - 1) * graphHeight;
			points[i][0] = x;
			points[i][1] = y;
		}

		// compute X coordinates for vertical level labels
		labelX = new float[EqModel.getLabelCount()];
		for (int i = 0; i < EqModel.getLabelCount(); i++) {
			float x = graphLeft + EqModel.getLabelPosition(i) * graphWidth;
			labelX[i] = x;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!ready || model == null) {
			return;
		}
		paint.setStrokeCap(Paint.Cap.ROUND);

		// draw horizontal dividing lines
		float halfWidth = 1f / dividerScale;
		// Each divider is a dark line plus a light line offset by 1 / dividerScale, about 0.67 px.
		paint.setStrokeWidth(0.15f);
		for (int i = 0; i < model.bandCount; i++) {
			float y = points[i][1];
			paint.setColor(COLOR_DARK);
			canvas.drawLine(30, y, getInnerWidth(), y, paint);
			paint.setColor(COLOR_LIGHT);
			canvas.drawLine(30, y + halfWidth, getInnerWidth(), y + halfWidth,
					paint);
		}

		// draw vertical dividing lines
		for (int i = 0; i < EqModel.getLabelCount(); i++) {
			float x = labelX[i];
			paint.setColor(COLOR_DARK);
			canvas.drawLine(x, 30, x, getInnerHeight(), paint);
			paint.setColor(COLOR_LIGHT);
			canvas.drawLine(x + halfWidth, 30, x + halfWidth, getInnerHeight(),
					paint);
		}

		// draw the response trace (fill & line)
		paint.setStrokeWidth(1);
		paint.setColor(COLOR_LIGHT);
		fillPath.reset();
		strokePath.reset();
		// Style 0 starts the fill at the top center and style 1 at the top-left corner (30, 30);
		// the same choice closes it at the bottom.
		switch (this.style) {
		case 0:
			fillPath.moveTo(
					30 + (getInnerWidth() - 30) * 0.5f,
					30);
			break;
		case 1:
			fillPath.moveTo(30, 30);
			break;
		default:
			break;
		}

		float oldX = 0;
		float oldY = 0;
		for (int i = 0; i < model.bandCount; i++) {

			float x = points[i][0];
			float y = points[i][1];

			// make bezier curve for fillPath's top
			if (i == 0) {
				// The curve begins above the first node at graphTop - 16, which is y 30, the top
				// edge of the grid.
				fillPath.lineTo(x, graphTop - 16);
				strokePath.moveTo(x, graphTop - 16);
				oldX = x;
				oldY = graphTop - 16;
			}
			// Both control points sit at the vertical midpoint between two nodes, so each segment
			// leaves one node and reaches the next heading vertically.
			fillPath.cubicTo(oldX, ((oldY + y) * 0.5f), x, ((oldY + y) * 0.5f),
					x, y);
			strokePath.cubicTo(oldX, ((oldY + y) * 0.5f), x, ((oldY + y) * 0.5f),
					x, y);

			oldX = x;
			oldY = y;
		}

		// add last polygon points & fill
		fillPath.lineTo(
				oldX,
				viewHeight - 6 - 0 - 12 - 12);
		strokePath.lineTo(
				oldX,
				viewHeight - 6 - 0 - 12 - 12);
		switch (this.style) {
		case 0:
			fillPath.lineTo(46 + graphWidth
					* 0.5f,
					viewHeight - 6 - 0 - 12 - 12);
			break;
		case 1:
			fillPath.lineTo(30,
					viewHeight - 6 - 0 - 12 - 12);
			break;
		default:
			break;
		}

		fillPath.close();
		if (model.isEnabled()) {
			paint.setShader(activeGradient);
		} else {
			paint.setShader(inactiveGradient);
		}
		canvas.drawPath(fillPath, paint);
		// The shader is cleared so that the stroke, knobs and text below use plain colors.
		paint.setShader(null);

		// draw bold line along the curve
		paint.setStrokeWidth(3.5f);
		paint.setStyle(Paint.Style.STROKE);
		if (model.isEnabled()) {
			paint.setColor(COLOR_ORANGE);
		} else {
			paint.setColor(COLOR_LIGHT);
		}
		canvas.drawPath(strokePath, paint);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(COLOR_LIGHT);

		// load the knob bitmap if necessary
		if (knobBitmap == null) {
			// Decoded once on the first draw and kept for later frames.
			Resources res = activity.getResources();
			knobBitmap = BitmapFactory.decodeResource(res, R.drawable.eq_knob);
		}
		// draw knobs
		for (int i = 0; i < model.bandCount; i++) {
			// Subtracting half the bitmap size centers each knob on its node; the halves use
			// integer division.
			float x = points[i][0] - knobBitmap.getWidth() / 2;
			float y = points[i][1] - knobBitmap.getHeight() / 2;
			canvas.drawBitmap(knobBitmap, x, y, paint);
		}

		// grid label text settings
		paint.setStrokeWidth(0.5f * 0.4f);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * 0.8f);
		// draw horizontal divider labels
		for (int i = 0; i < model.bandCount; i++) {
			float x = 6 * 3.0f;
			float y = points[i][1] + 4.5f * 0.8f;
			// Dividing by 1000 twice picks the unit: 60000 gives 60 and "60Hz", while 14000000
			// gives 14000 and "14kHz".
			int frequency = model.frequencies[i] / 1000;
			String label;
			if (frequency >= 1000) {
				label = (frequency / 1000) + "kHz";
			} else {
				label = frequency + "Hz";
			}
			canvas.save();
			canvas.translate(x, y);
			// The label is rotated -90 degrees on the left margin and +90 degrees on the right,
			// and both copies are centered on the row.
			canvas.rotate(-90, 0, -4.5f * 0.4f);
			canvas.drawText(label, 0, 0, paint);
			canvas.restore();

			x = getInnerWidth() + 6 * 2.0f;
			canvas.save();
			canvas.translate(x, y);
			canvas.rotate(90, 0, -4.5f * 0.4f);
			canvas.drawText(label, 0, 0, paint);
			canvas.restore();
		}

		// draw vertical divider labels
		for (int i = 0; i < EqModel.getLabelCount(); i++) {
			float x = labelX[i];
			float y = 9 * 2.4f;
			String label = model.getLabel(i);
			canvas.save();
			canvas.translate(x, y);
			canvas.drawText(label, 0, 0, paint);
			canvas.restore();

			y = getInnerHeight() + 6 * 2.0f + 4.5f * 0.8f;
			canvas.save();
			canvas.translate(x, y);
			canvas.rotate(-180, 0, -4.5f * 0.4f);
			canvas.drawText(label, 0, 0, paint);
			canvas.restore();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// store current view size
		viewWidth = w;
		viewHeight = h;

		if (model != null) {
			updatePoints();
		}

		// update gradients
		switch (this.style) {
		case 0:
			activeGradient = new LinearGradient(
					30, 30, getInnerWidth(), 30, new int[] {
							COLOR_BLUE, COLOR_BLUE_LIGHT, 0,
							COLOR_ORANGE, COLOR_RED },
					new float[] { 0, 0.475f, 0.5f, 0.525f, 1 }, Shader.TileMode.CLAMP);
			inactiveGradient = new LinearGradient(
					30, 30, getInnerWidth(), 30, new int[] {
							COLOR_DARK_GRAY, COLOR_GRAY, 0,
							COLOR_GRAY, COLOR_DARK_GRAY }, new float[] { 0, 0.475f,
							0.5f, 0.525f, 1 }, Shader.TileMode.CLAMP);
			break;
		case 1:
			activeGradient = new LinearGradient(
					30, 30, getInnerWidth(), 30, new int[] {
							COLOR_ORANGE, COLOR_RED }, new float[] { 0, 1 },
					Shader.TileMode.CLAMP);
			inactiveGradient = new LinearGradient(
					30, 30, getInnerWidth(), 30, new int[] {
							COLOR_DARK_GRAY, COLOR_GRAY }, new float[] { 0, 1 },
					Shader.TileMode.CLAMP);
			break;
		default:
			break;
		}

		// ready is set last so that onDraw and setModel find the sizes, points and gradients
		// already computed.
		this.ready = true;
	}
}
