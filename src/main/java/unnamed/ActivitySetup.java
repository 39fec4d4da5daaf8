package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window setup for the camera screen: the screen stays on while it is shown.
 */
public class ActivitySetup {

  public static void apply(Activity activity) {
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
}
