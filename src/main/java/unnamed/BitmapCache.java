/*
 * A process-wide map from resource id to decoded bitmap, reached through one shared instance. Its
 * methods are synchronized, so callers on different threads can use it.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Decoded bitmaps shared across filters, by resource id.
 */
public class BitmapCache {
  private static final BitmapCache INSTANCE = new BitmapCache();
  private final Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

  public static BitmapCache getInstance() {
    return INSTANCE;
  }

  public synchronized Bitmap getCachedBitmap(int id) {
    // Returns null for an id that has not been cached yet.
    return bitmaps.get(id);
  }

  public synchronized void cacheBitmap(int id, Bitmap bitmap) {
    // A second bitmap cached for the same id replaces the first.
    bitmaps.put(id, bitmap);
  }
}
