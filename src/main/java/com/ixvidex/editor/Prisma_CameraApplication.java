/*
 * Owns one orientation sensor listener for the whole process, enabled when the application starts.
 * It stores each reading and forwards it to every registered callback in registration order.
 * Activities add a callback on creation and remove it on destruction.
 */
package com.ixvidex.editor;

import android.app.Application;
import android.content.Context;
import android.view.OrientationEventListener;

import java.util.ArrayList;

public class Prisma_CameraApplication extends Application {

    public static final int JPEG_HIGH_QUALITY = 90;
    private OrientationListener orientationListener;

    /**
     * Holds the latest raw reading, starting as ORIENTATION_UNKNOWN.
     */
    private int orientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    private ArrayList<OrientationCallback> orientationCallbacks = new ArrayList<OrientationCallback>();

    @Override
    public void onCreate() {
        super.onCreate();
        
        orientationListener = new OrientationListener(getApplicationContext());
        orientationListener.enable();
    }

    public class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            Prisma_CameraApplication.this.orientation = orientation;
            // Unknown readings are forwarded too, so each callback has to filter them itself.
            for(OrientationCallback callback : orientationCallbacks) {
                callback.onOrientationChanged(orientation);
            }
        }
    }

    public interface OrientationCallback {
        public void onOrientationChanged(int orientation);
    }
    
    public void addOrientationCallback(OrientationCallback orientationCallback) {
    	orientationCallbacks.add(orientationCallback);
    }

    public void removeOrientationCallback(OrientationCallback orientationCallback) {
    	orientationCallbacks.remove(orientationCallback);
    }
}
