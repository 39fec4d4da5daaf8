package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvidex.editor.Prisma_CameraApplication;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A graph output that keeps the latest frame it received and writes it as a JPEG on request.
 * The two flags are not used: the only caller passes false for both.
 */
public class JpegFileSaver extends GlFilter {
  private final String path;
  private volatile Bitmap latestFrame;

  public JpegFileSaver(Context context, boolean flag1, String path, boolean flag2) {
    this.path = path;
  }

  @Override
  public void draw(int texture, FilterNode source, boolean last) {
    super.draw(texture, source, last);
    latestFrame = readBitmap();
  }

  public void save() {
    saveTo(path);
  }

  /**
   * Writes the latest frame before returning; nothing is written before the first frame.
   */
  public void saveTo(String filePath) {
    if (latestFrame != null) {
      writeJpeg(latestFrame, filePath);
    }
  }

  static void writeJpeg(Bitmap bitmap, String filePath) {
    try (FileOutputStream out = new FileOutputStream(filePath)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, Prisma_CameraApplication.JPEG_HIGH_QUALITY, out);
    } catch (IOException e) {
      throw new IllegalStateException("Cannot write " + filePath, e);
    }
  }
}
