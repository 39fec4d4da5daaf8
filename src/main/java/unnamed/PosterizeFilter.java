/*
 * Maps each channel to one of a few evenly spaced levels. The shader clamps the channel to 0–1,
 * rounds it to the nearest of u_Steps + 1 steps, and spreads those steps from darkest to lightest.
 * setLevels only changes the field that applyUniforms sends, so the shader source itself never
 * changes.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Reduces each channel to a number of evenly spaced levels, spread from darkest to lightest.
 */
public class PosterizeFilter extends GlFilter {
  private final float darkest;
  private final float lightest;
  private int levels;
  private int stepsLocation;
  private int rangeLocation;

  public PosterizeFilter(float darkest, float lightest, int levels) {
    this.darkest = darkest;
    this.lightest = lightest;
    this.levels = levels;
  }

  public void setLevels(int levels) {
    this.levels = levels;
  }

  @Override
  protected String getFragmentShader() {
    // For example, with 4 levels u_Steps is 3. A channel of 0.4 gives floor(1.2 + 0.5) = 1, so the
    // level is 1/3, and over a 0–1 range the output is 0.333.
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "uniform float u_Steps;\n" +
            "uniform vec2 u_Range;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main(){\n" +
            "  vec4 color = texture2D(u_Texture0, v_TexCoord);\n" +
            "  vec3 level = floor(clamp(color.rgb, 0.0, 1.0) * u_Steps + 0.5) / u_Steps;\n" +
            "  gl_FragColor = vec4(mix(vec3(u_Range.x), vec3(u_Range.y), level), color.a);\n" +
            "}\n";
  }

  @Override
  protected void initLocations() {
    super.initLocations();
    stepsLocation = GLES20.glGetUniformLocation(program, "u_Steps");
    rangeLocation = GLES20.glGetUniformLocation(program, "u_Range");
  }

  @Override
  protected void applyUniforms() {
    super.applyUniforms();
    // Fewer than two levels would leave no step between them.
    GLES20.glUniform1f(stepsLocation, Math.max(levels, 2) - 1);
    // The range is the pair that mix runs between, so a darkest above lightest would invert the
    // tones.
    GLES20.glUniform2f(rangeLocation, darkest, lightest);
  }
}
