/*
 * Zoomable image view that shows bitmaps delivered by BitmapOutput, setting them on its owning
 * activity's UI thread. It can also turn its current bitmap by the change in degree.
 */
package com.ixvidex.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import unnamed.BitmapOutput;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

public class Prisma_ImageViewTarget extends ImageViewTouch  implements BitmapOutput.Listener{
	Activity activity;
	
	private int currentDegree = 0;
	public Prisma_ImageViewTarget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, or the cast throws when the view is constructed.
		activity = (Activity) context;
	}
	
	@Override
	public void onBitmapReady(final Bitmap bitmap) {
			// Delivery is posted to the activity's UI thread before the view is touched.
			activity.runOnUiThread(new Runnable() {
	           	 @Override
	           	 public void run() {
						setImageBitmap(bitmap);
						setAdjustViewBounds(true);
					    setScaleType(ScaleType.FIT_CENTER);

	           	 }});

	}
	
    /**
     * Normalizes the angle: -90 becomes 270 and 450 becomes 90. A negative multiple of 360 ends as
     * 360. Rotation is applied to whatever bitmap is currently shown, which must be a
     * FastBitmapDrawable.
     */
    public void setDegree(int degrees) {
    
        final int oldDegrees = currentDegree;
        if (degrees >= 0) {
            currentDegree = degrees % 360;
        } else {
            currentDegree = degrees % 360 + 360;
        }
        if (currentDegree != oldDegrees) {
            // The shown bitmap is already turned by the old degree, so it turns by the difference
            int diff = currentDegree - oldDegrees;
            if (diff < 0) {
                diff += 360;
            }
            // Going from 0 to 270 gives a diff of 270, which becomes -90, so postRotate(90) turns
            // the bitmap a quarter turn the short way.
            if (diff > 180) {
                diff -= 360;
            }
            
            FastBitmapDrawable drawable = (FastBitmapDrawable) getDrawable();
            Bitmap srcbmp = drawable.getBitmap();
        
            Matrix matrix = new Matrix(); 
            matrix.postRotate(-diff); 
           
            // A new rotated copy is made with filtering on, and the view then shows that copy.
            Bitmap rotatedBitmap = Bitmap.createBitmap(srcbmp, 0, 0, srcbmp.getWidth(), srcbmp.getHeight(), matrix, true); 
            setImageBitmap(rotatedBitmap);
            
           
        } 
    }
    
    
    /**
     * Uses the same normalization as setDegree, but only records the degree and invalidates; the
     * bitmap itself is not turned.
     */
    public void setDegreeInstant(int degrees) {

        final int oldDegrees = currentDegree;
        if (degrees >= 0) {
            currentDegree = degrees % 360;
        } else {
            currentDegree = degrees % 360 + 360;
        }
        if (currentDegree != oldDegrees) {
            invalidate();
            
            
           
        } 
    }
	  
      
}
