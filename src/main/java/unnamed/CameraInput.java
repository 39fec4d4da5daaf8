package unnamed;

import android.view.MotionEvent;

/**
 * A graph source fed by the device camera.
 */
public interface CameraInput {
  void handleTouch(MotionEvent event);

  void pausePreview();

  void resumePreview();

  void setMirrored(boolean mirrored);
}
