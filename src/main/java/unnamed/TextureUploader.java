/*
 * Holds two separate helpers. loadBitmap decodes an image file at a power-of-two reduction, so its
 * longer side fits the screen's longer side, and then rotates it. upload makes a texture with
 * linear filtering and clamped edges and copies a bitmap into it. upload and newTexture issue
 * GLES20 calls, so they need a current GL context on the calling thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.DisplayMetrics;

import java.io.FileNotFoundException;

/**
 * Loads images from files and uploads bitmaps as GL textures.
 */
public class TextureUploader {

  /**
   * Decodes the file scaled down to fit the screen's longer side, turned by the MediaStore
   * orientation in degrees.
   */
  public static Bitmap loadBitmap(Context context, String path, int degrees) throws FileNotFoundException {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // This first pass reads only the size, without allocating pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
    int sampleSize = 1;
    // The sample size doubles until the longer side fits. For example, a 4000-pixel side on a
    // 1920-pixel screen needs 4000/2 = 2000, still too big, then 4000/4 = 1000, which fits, so the
    // sample size is 4.
    while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
      sampleSize *= 2;
    }
    // New options are used so the full decode below is not bounds-only.
    options = new BitmapFactory.Options();
    options.inSampleSize = sampleSize;
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
    if (bitmap == null) {
      throw new FileNotFoundException("Cannot decode " + path);
    }
    // Any multiple of 360, 0 included, skips the copy. Other angles make a filtered, rotated copy,
    // and 90 or 270 degrees swap width and height.
    if (degrees % 360 != 0) {
      Matrix matrix = new Matrix();
      matrix.postRotate(degrees);
      bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    return bitmap;
  }

  public static int upload(Bitmap bitmap) {
    int texture = newTexture(GLES20.GL_TEXTURE_2D);
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    return texture;
  }

  /**
   * Creates a texture, bound to target, with linear filtering and clamped edges.
   */
  static int newTexture(int target) {
    int[] ids = new int[1];
    GLES20.glGenTextures(1, ids, 0);
    // The texture is left bound, because upload's texImage2D fills whatever is bound to
    // GL_TEXTURE_2D.
    GLES20.glBindTexture(target, ids[0]);
    GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    return ids[0];
  }
}
