package unnamed;

import android.opengl.GLES20;

/**
 * A tint colour matrix: row i is (tint[i], tint[i], tint[i]), so each channel becomes its tint times
 * r + g + b, a tinted grey (1/3 keeps the grey level). Intensity mixes it with the original colour.
 */
public class ColorMatrixFilter extends GlFilter {
  private final float[] tint;
  private final float intensity;
  private int tintLocation;
  private int intensityLocation;

  public ColorMatrixFilter(float[] tint, float intensity) {
    this.tint = tint.clone();
    this.intensity = intensity;
  }

  public void setTint(float r, float g, float b) {
    tint[0] = r;
    tint[1] = g;
    tint[2] = b;
  }

  @Override
  protected String getFragmentShader() {
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "uniform vec3 u_Tint;\n" +
            "uniform float u_Intensity;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main(){\n" +
            "  vec4 color = texture2D(u_Texture0, v_TexCoord);\n" +
            "  vec3 tinted = u_Tint * (color.r + color.g + color.b);\n" +
            "  gl_FragColor = vec4(mix(color.rgb, tinted, u_Intensity), color.a);\n" +
            "}\n";
  }

  @Override
  protected void initLocations() {
    super.initLocations();
    tintLocation = GLES20.glGetUniformLocation(program, "u_Tint");
    intensityLocation = GLES20.glGetUniformLocation(program, "u_Intensity");
  }

  @Override
  protected void applyUniforms() {
    super.applyUniforms();
    GLES20.glUniform3f(tintLocation, tint[0], tint[1], tint[2]);
    GLES20.glUniform1f(intensityLocation, intensity);
  }
}
