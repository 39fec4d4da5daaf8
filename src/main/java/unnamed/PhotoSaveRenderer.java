/*
 * Captures a single frame on request. startCapture arms a path, an EXIF orientation and a gallery
 * flag. The next draw renders the frame, writes it as a JPEG, stamps the orientation into the file
 * and, if asked, hands the file to the media scanner, then disarms. Both methods are synchronized,
 * so the drawing thread sees all three settings from one call together.
 */
package unnamed;

import android.content.Context;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.util.Log;

import java.io.IOException;

/**
 * A graph output that writes the next frame after startCapture as a JPEG with the EXIF
 * orientation, and can add it to the media gallery.
 */
public class PhotoSaveRenderer extends GlFilter {
  private final Context context;
  /**
   * Null means no capture is pending.
   */
  private String capturePath;
  private int captureOrientation;
  private boolean captureToGallery;

  public PhotoSaveRenderer(Context context) {
    this.context = context;
  }

  public synchronized void startCapture(String path, int exifOrientation, boolean addToGallery) {
    capturePath = path;
    captureOrientation = exifOrientation;
    captureToGallery = addToGallery;
  }

  @Override
  public synchronized void draw(int texture, FilterNode source, boolean last) {
    // Frames that arrive while nothing is armed are dropped without rendering.
    if (capturePath == null) {
      return;
    }
    super.draw(texture, source, last);
    JpegFileSaver.writeJpeg(readBitmap(), capturePath);
    try {
      // The JPEG is reopened to add the tag after compression. A failure here is only logged, so
      // the picture stays on disk without an orientation.
      ExifInterface exif = new ExifInterface(capturePath);
      exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(captureOrientation));
      exif.saveAttributes();
    } catch (IOException e) {
      Log.e("PhotoSaveRenderer", "Cannot write the orientation of " + capturePath, e);
    }
    if (captureToGallery) {
      MediaScannerConnection.scanFile(context, new String[]{capturePath}, new String[]{"image/jpeg"}, null);
    }
    // Clearing the path makes each startCapture produce at most one file.
    capturePath = null;
  }
}
