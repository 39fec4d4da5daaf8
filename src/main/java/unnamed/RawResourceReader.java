/*
 * Reads a whole raw resource into memory in 4 KB chunks, then decodes it as UTF-8. Any read
 * failure becomes an IllegalStateException that names the resource id.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a raw resource as UTF-8 text.
 */
public class RawResourceReader {

  public static String read(Context context, int rawId) {
    try (InputStream in = context.getResources().openRawResource(rawId)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // The loop stops when read returns -1 at the end of the stream.
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      return out.toString("UTF-8");
    } catch (IOException e) {
      throw new IllegalStateException("Cannot read raw resource " + rawId, e);
    }
  }
}
