package unnamed;

import android.graphics.Bitmap;

/**
 * A graph output that reads every frame it receives back into a bitmap for its listener.
 */
public class BitmapOutput extends GlFilter {

  public interface Listener {
    void onBitmapReady(Bitmap bitmap);
  }

  private final Listener listener;

  public BitmapOutput(Listener listener) {
    this.listener = listener;
  }

  @Override
  public void draw(int texture, FilterNode source, boolean last) {
    super.draw(texture, source, last);
    listener.onBitmapReady(readBitmap());
  }
}
