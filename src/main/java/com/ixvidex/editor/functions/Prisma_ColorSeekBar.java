/*
 * Draws a horizontal gradient bar from an array resource of colours, with a round thumb whose fill
 * is the blended colour at the current position. setColors loads the colours and clears the cached
 * shader, onSizeChanged places the bar, and onDraw rebuilds the gradient whenever the shader is
 * null, so any change to colours or size shows on the next draw. Touch down and move turn the
 * touch x into a position 0..maxValue and report it to the listener with the blended colour.
 */
package com.ixvidex.editor.functions;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal colour bar built from an array resource of colours. Dragging the thumb picks a
 * position 0..maxValue and reports the colour under it, blended between the array's colours.
 * Heights and margin are given in dp.
 */
public class Prisma_ColorSeekBar extends View {

	public interface OnColorChangeListener {
		/**
		 * There is no alpha bar, so alphaBarValue is always 0.
		 */
		void onColorChanged(int colorBarValue, int alphaBarValue, int color);
	}

	private int[] colors = new int[0];
	private int maxValue = 100;
	private int position = 0;
	private float barHeight;
	private float thumbHeight;
	private float barMargin;
	private OnColorChangeListener listener;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF barRect = new RectF();

	public Prisma_ColorSeekBar(Context context) {
		super(context);
		barHeight = dp(2);
		thumbHeight = dp(16);
		barMargin = dp(5);
	}

	public void setMaxValue(int value) {
		// maxValue is kept at least 1 because onDraw and currentColor divide by it, and the
		// position is clamped so the thumb stays on the bar.
		maxValue = Math.max(1, value);
		position = Math.min(position, maxValue);
		invalidate();
	}

	public void setColors(int arrayResId) {
		TypedArray array = getResources().obtainTypedArray(arrayResId);
		colors = new int[array.length()];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = array.getColor(i, 0);
		}
		array.recycle();
		// A null shader makes onDraw build a new gradient from the new colours.
		barPaint.setShader(null);
		invalidate();
	}

	/**
	 * Moves the thumb to the first place of this colour in the array; other colours are ignored.
	 */
	public void setColorBarValue(int color) {
		for (int i = 0; i < colors.length; i++) {
			if (colors[i] == color) {
				// Integer maths spreads the colours evenly over the range: with 5 colours and
				// maxValue 100, index 2 gives 2 * 100 / 4 = 50.
				position = colors.length > 1 ? i * maxValue / (colors.length - 1) : 0;
				invalidate();
				return;
			}
		}
	}

	public void setBarHeight(float dp) {
		barHeight = dp(dp);
		requestLayout();
	}

	public void setThumbHeight(float dp) {
		thumbHeight = dp(dp);
		requestLayout();
	}

	public void setBarMargin(float dp) {
		barMargin = dp(dp);
		requestLayout();
	}

	public void setOnColorChangeListener(OnColorChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The colour at the thumb, blended between the two nearest array colours.
	 */
	private int currentColor() {
		if (colors.length == 0) return 0;
		if (colors.length == 1) return colors[0];
		// For example, position 30 of 100 with 5 colours gives place 1.2, so i = 1 and t is about
		// 0.2, mostly colours[1]. Position 100 gives place 4.0; i is clamped to 3 so colours[i +
		// 1] stays in range, and t = 1 yields colours[4].
		float place = (float) position / maxValue * (colors.length - 1);
		int i = Math.min((int) place, colors.length - 2);
		float t = place - i;
		int a = colors[i], b = colors[i + 1];
		return Color.argb(mix(Color.alpha(a), Color.alpha(b), t), mix(Color.red(a), Color.red(b), t),
				mix(Color.green(a), Color.green(b), t), mix(Color.blue(a), Color.blue(b), t));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The bar or thumb, whichever is taller, plus the margin above and below.
		int height = (int) (Math.max(barHeight, thumbHeight) + 2 * barMargin);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The bar is inset by half the thumb plus the margin, so the thumb circle at either end
		// still fits in the view.
		float inset = thumbHeight / 2 + barMargin;
		barRect.set(inset, (h - barHeight) / 2, w - inset, (h + barHeight) / 2);
		barPaint.setShader(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (colors.length == 0) return;
		if (barPaint.getShader() == null) {
			// LinearGradient needs at least two colours, so a single colour is doubled into a flat
			// bar.
			int[] shaderColors = colors.length > 1 ? colors : new int[] {colors[0], colors[0]};
			barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, shaderColors, null, Shader.TileMode.CLAMP));
		}
		canvas.drawRoundRect(barRect, barHeight / 2, barHeight / 2, barPaint);
		// With position 25 of 100 on a bar 200 px wide starting at 20, the thumb centre lands at
		// 20 + 50 = 70.
		float x = barRect.left + barRect.width() * position / maxValue;
		thumbPaint.setStyle(Paint.Style.FILL);
		thumbPaint.setColor(currentColor());
		canvas.drawCircle(x, barRect.centerY(), thumbHeight / 2, thumbPaint);
		thumbPaint.setStyle(Paint.Style.STROKE);
		thumbPaint.setStrokeWidth(dp(2));
		thumbPaint.setColor(Color.WHITE);
		canvas.drawCircle(x, barRect.centerY(), thumbHeight / 2, thumbPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a scrolling parent from taking over the drag once the thumb is touched.
			if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
			// fall through
		case MotionEvent.ACTION_MOVE:
			// Touches left or right of the bar fall outside 0..1 and are clamped below, so they
			// pin the thumb to an end.
			float fraction = barRect.width() > 0 ? (event.getX() - barRect.left) / barRect.width() : 0;
			position = Math.round(Math.max(0f, Math.min(1f, fraction)) * maxValue);
			if (listener != null) listener.onColorChanged(position, 0, currentColor());
			invalidate();
			return true;
		default:
			// Up, cancel and other actions are consumed without moving the thumb or calling the
			// listener.
			return true;
		}
	}

	private static int mix(int from, int to, float t) {
		// Linear blend of one channel, rounded: mix(0, 255, 0.5) is 128.
		return Math.round(from + (to - from) * t);
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}
}
