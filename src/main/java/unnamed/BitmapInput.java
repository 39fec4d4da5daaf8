/*
 * A graph root that feeds one bitmap. setBitmap, called from any thread, stores the bitmap, takes
 * its size and asks the view for a frame. drawFrame, on the GL thread, uploads the bitmap to a new
 * texture only when it has changed, deleting the old texture first, and delivers the texture to
 * the targets on every frame. Both methods are synchronized, so a bitmap swap cannot interleave
 * with an upload.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

/**
 * A graph source showing one bitmap, uploaded again on the first frame after it changes.
 */
public class BitmapInput extends FilterNode {
  private final GLSurfaceView view;
  private Bitmap bitmap;
  private int texture;
  private boolean changed;

  public BitmapInput(GLSurfaceView view, Bitmap bitmap) {
    this.view = view;
    setBitmap(bitmap);
  }

  public synchronized void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    width = bitmap.getWidth();
    height = bitmap.getHeight();
    changed = true;
    view.requestRender();
  }

  @Override
  public synchronized void drawFrame() {
    if (changed) {
      if (texture != 0) {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
      }
      texture = TextureUploader.upload(bitmap);
      changed = false;
    }
    deliver(texture, true);
  }
}
