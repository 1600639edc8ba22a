/*
 * onDraw clips the picture to a rounded rectangle the size of the view, shades its top part by the
 * upload progress, then draws the border after the clip is restored so the border is not clipped.
 * Corner radii, border and progress are plain fields, and each setter redraws. A percent of 1 or
 * more draws no shade.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture with rounded corners, an optional border, and an upload progress shown as a shade
 * over the part not yet sent.
 */
public class CircleImageView extends ImageView {
	private float roundX, roundY;
	private int borderColor;
	private int borderWidth;
	/**
	 * Starts at 1, meaning no upload is in progress, so nothing is shaded.
	 */
	private float percent = 1f;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRound(int x, int y) {
		roundX = x;
		roundY = y;
		invalidate();
	}

	public void setBorder(int color, int width) {
		borderColor = color;
		borderWidth = width;
		invalidate();
	}

	/** How much of an upload is done, 0 to 1. */
	public void setPercent(float percent) {
		this.percent = percent;
		invalidate();
	}

	/** Drops the picture, the border and the progress. */
	public void clear() {
		setImageDrawable(null);
		borderWidth = 0;
		percent = 1f;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, roundX, roundY, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		if (percent < 1f) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x88000000);
			// The shade covers the top (1 - percent) of the height: with percent 0.25 on a 200 px
			// view it spans 0 to 150, leaving the bottom quarter clear.
			canvas.drawRect(0, 0, getWidth(), getHeight() * (1 - percent), paint);
		}
		canvas.restore();
		if (borderWidth > 0) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth);
			// A colour of -1 is drawn as white.
			paint.setColor(borderColor == -1 ? Color.WHITE : borderColor);
			canvas.drawRoundRect(rect, roundX, roundY, paint);
		}
	}
}
