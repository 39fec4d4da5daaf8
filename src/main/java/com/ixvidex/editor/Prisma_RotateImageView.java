package com.ixvidex.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view for buttons and menu icons that turns with the device. The view is turned back by the
 * given angle, so its content stays upright.
 */
public class Prisma_RotateImageView extends ImageView {

	// Degrees per second of the animated turn.
	private static final int ANIMATION_SPEED = 270;

	private int currentDegree = 0;
	// The view rotation the last turn ends at; it may leave 0..360 as turns add up.
	private float targetRotation = 0;

	public Prisma_RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Normalizes the angle as Prisma_ImageViewTarget does (-90 becomes 270, 450 becomes 90) and
	 * turns to it animated by the shorter way, a turn in -179..180.
	 */
	public void setDegree(int degrees) {
		int diff = normalize(degrees);
		if (diff == 0) return;
		targetRotation -= diff;
		animate().cancel();
		animate().rotation(targetRotation).setDuration(Math.abs(diff) * 1000L / ANIMATION_SPEED);
	}

	/**
	 * Same angle rules as setDegree, but turns at once.
	 */
	public void setDegreeInstant(int degrees) {
		int diff = normalize(degrees);
		if (diff == 0) return;
		targetRotation -= diff;
		animate().cancel();
		setRotation(targetRotation);
	}

	/**
	 * Stores the normalized angle and returns the shorter turn to it from the previous one.
	 */
	private int normalize(int degrees) {
		final int oldDegrees = currentDegree;
		if (degrees >= 0) {
			currentDegree = degrees % 360;
		} else {
			currentDegree = degrees % 360 + 360;
		}
		int diff = currentDegree - oldDegrees;
		if (diff < 0) {
			diff += 360;
		}
		if (diff > 180) {
			diff -= 360;
		}
		return diff;
	}
}
