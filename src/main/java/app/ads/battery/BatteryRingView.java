/*
 * Draws a circular battery gauge: a filled disc, a full track ring, a progress arc starting at
 * twelve o'clock, and the centered percentage text. setupRing() does nothing until width, height
 * and batteryLevel have all been changed from -1. Once they have, it builds the paints and bounds
 * and sets ready, and until ready is set, onDraw() draws nothing.
 */
package app.ads.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.fenrevo.fancyclockwidgets.R;

import androidx.core.content.ContextCompat;

public
class BatteryRingView extends View {

	public float strokeWidth;
	public Paint progressPaint, textPaint, trackPaint;
	public Paint fillPaint;
	public RectF arcBounds;
	public BatteryLevels levels;
	public float size;
	public float width = -1, height = -1;
	public int batteryLevel = -1;
	public boolean useDefaultColor = false;
	public int offset = -30;
	public boolean ready = false;

	public BatteryRingView(Context context, BatteryLevels levels) {
		super(context);

		this.levels = levels;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (!ready) {
			return;
		}

		// The arc's stroke is centered on the edge of arcBounds, so subtracting half the stroke
		// makes the disc reach the ring's inner edge.
		float radius = arcBounds.width() / 2 - strokeWidth / 2;
		float x = arcBounds.centerX();
		float y = arcBounds.centerY();

		// fill in circle, inner bounds
		canvas.drawCircle(x, y, radius, fillPaint);
		// background ring
		canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
		// battery ring level
		canvas.drawArc(arcBounds, -90, (float) ((batteryLevel / 100.0) * 360 * (batteryLevel < 100 ? 0.96 : 1.00)), false, progressPaint);
		String text = batteryLevel + "%";
		float centerX = arcBounds.centerX();
		float centerY = arcBounds.centerY();
		// Ascent is negative, so with ascent -30 and descent 8 the baseline moves 11 px below
		// centerY, which centers the glyphs vertically.
		int yPos = (int) (centerY - ((textPaint.descent() + textPaint.ascent()) / 2));
		canvas.drawText(text, centerX, yPos, textPaint);
	}

	public void setupRing() {
		if (width == -1 || height == -1 || batteryLevel == -1)
			return;

		float strokePerc = 18.0f;
		float sizePerc = 156.75f;

		size = Math.min(width, height);
		// Stroke width is 18 per 156.75 of the smaller side; a size of 313.5 gives a stroke of 36.
		strokeWidth = strokePerc * size / sizePerc;

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The cut-offs are fixed here: 20 or less is red, 21 to 30 is yellow and anything higher
		// is blue, so a level of 25 is yellow. Only levels.defaultColor is read from the table.
		progressPaint.setColor(useDefaultColor ? levels.defaultColor
				: batteryLevel <= 20 ? BatteryLevels.RED : batteryLevel <= 30 ? BatteryLevels.YELLOW : BatteryLevels.BLUE);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);

		trackPaint.setColor(ContextCompat.getColor(getContext(), R.color.batteryRingColor));
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(strokeWidth);

		fillPaint = new Paint();
		fillPaint.setColor(ContextCompat.getColor(getContext(), R.color.batteryRingColor));

		// The square is centered horizontally and moved up by offset. The top is kept at least
		// half a stroke inside the view, and the bottom is kept at least size minus half a stroke.
		float top = Math.max(strokeWidth / 2, height / 2 - size / 2 + strokeWidth / 2 + offset);
		float right = width / 2 + size / 2 - strokeWidth / 2;
		float bottom = Math.max(size - strokeWidth / 2, height / 2 + size / 2 - strokeWidth / 2 + offset);
		arcBounds = new RectF(width / 2 - size / 2 + strokeWidth / 2, top, right, bottom);

		textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(Math.round(size * 40 / 156.75));
		textPaint.setShadowLayer(5.0f, 0.0f, 0.0f, Color.argb(180, 0, 0, 0));

		ready = true;
		postInvalidate();
	}

	/**
	 * The paints are not rebuilt here, so a new default color appears only after the next
	 * setupRing().
	 */
	public void setBatteryPreferences(BatteryLevels levels) {
		this.levels = levels;
	}
}
