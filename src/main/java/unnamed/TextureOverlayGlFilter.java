/*
 * Two-input shader that replaces each pixel with a sample from one of four quadrants of a bitmap,
 * chosen by the input pixel's luminance. The bitmap is decoded once per resource id and shared
 * through BitmapCache. It is uploaded to a GL texture on first draw and deleted by release. draw
 * wires the incoming image and this filter's texture into the two slots before submitting both.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

public class TextureOverlayGlFilter extends MultiInputFilter {
  private Bitmap bitmap;
  private int textureId;
  float scale;

  public TextureOverlayGlFilter(Context context, int id, int scale) {
    super(2);
    BitmapFactory.Options opts = new BitmapFactory.Options();
    // Decoded at native size in RGB_565, with no density scaling.
    opts.inScaled = false;
    opts.inPreferredConfig = Bitmap.Config.RGB_565;

    bitmap = BitmapCache.getInstance().getCachedBitmap(id);
    if (bitmap == null) {
      bitmap = BitmapFactory.decodeResource(context.getResources(), id, opts);
      BitmapCache.getInstance().cacheBitmap(id, bitmap);
    }
    // Kept as a float so the shader text gets a GLSL float literal such as 4.0 rather than 4.
    this.scale = scale;
  }

  @Override
  public void release() {
    super.release();
    if (textureId != 0) {
      int[] textures = new int[]{textureId};
      GLES20.glDeleteTextures(1, textures, 0);
      // Reset so the next draw uploads the bitmap again.
      textureId = 0;
    }
  }

  @Override
  protected String getFragmentShader() {
    // With scaling 4, mod(x, 0.25)*4/2 spans 0..0.5, so each quarter of the image tiles one full
    // quadrant; gray 0.6 picks the quadrant offset by (0.5, 0).
    return "precision highp float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "uniform sampler2D u_Texture1;\n" +
            "uniform sampler2D u_Texture2;\n" +
            "varying vec2 v_TexCoord;\n" +
            "const float scaling =" + scale + ";\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "void main()\n" +
            "{\n" +
            "vec3 color;\n" +
            "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
            "float gray = dot(sample4, W);\n" +
            "vec2 modi = mod(vec2(v_TexCoord.x, v_TexCoord.y), vec2(1.0/scaling))*scaling/2.0;\n" +
            "if(gray > 0.75)\n" +
            "color= texture2D(u_Texture1, modi).rgb;\n" +
            "else if (gray > 0.50)\n" +
            "color= texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n" +
            "else if (gray > 0.25)\n" +
            "color= texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n" +
            "else\n" +
            "color= texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n" +
            "gl_FragColor = vec4(color, 1.0);\n" +
            "}\n";
  }

  @Override
  public void draw(int texture, FilterNode input, boolean last) {
    // input 0 is the incoming image, input 1 is this filter's own bitmap texture
    if (!(inputs.size() >= 2)||!input.equals(inputs.get(0))) {
      // Rewired whenever the incoming node changes, so upstream can be swapped without rebuilding
      // this filter.
      clearInputs();
      setInput(input, 0);
      setInput(this, 1);
    }
    if (textureId == 0) {
      textureId = TextureUploader.upload(bitmap);
    }
    // The bitmap texture is submitted first as this filter's own input, then the incoming texture.
    super.draw(textureId, this, last);
    super.draw(texture, input, last);
  }
}
