/*
 * Maps the default display's rotation constant to degrees.
 */
package unnamed;

import android.app.Activity;
import android.view.Surface;

public class DisplayUtils {

  /**
   * The display rotation in degrees: 0, 90, 180 or 270.
   */
  public static int getDisplayRotation(Activity activity) {
    switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_90:
        return 90;
      case Surface.ROTATION_180:
        return 180;
      case Surface.ROTATION_270:
        return 270;
      default:
        // ROTATION_0, and any value not matched above, gives 0.
        return 0;
    }
  }
}
