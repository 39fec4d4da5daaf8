package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Paths for new pictures in the public pictures folder.
 */
public class MediaPaths {

  private static long lastStamp = 0;

  /**
   * Creates the folder if needed. Each call returns a new name, even within one millisecond.
   */
  public static synchronized String newFilePath() {
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    dir.mkdirs();
    long stamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
    // A file left by an earlier run under the same name is skipped as well.
    while (new File(dir, "IMG_" + stamp + ".jpg").exists()) {
      stamp++;
    }
    lastStamp = stamp;
    return new File(dir, "IMG_" + stamp + ".jpg").getAbsolutePath();
  }
}
