/*
 * Single-pass GL shader that adjusts saturation, brightness and contrast, used as the entry stage
 * of several filter groups. setParam maps 0..max slider values into shader units, and getParam
 * inverts the same formulas so sliders reopen where they were left. initLocations looks up the
 * uniform handles once the program exists, and applyUniforms uploads the three current fields.
 */
package unnamed;

import android.opengl.GLES20;

public class ColorAdjustGlFilter extends GlFilter {

  private static final String UNIFORM_SATURATION = "u_Saturation";
  private static final String UNIFORM_CONTRAST = "u_Contrast";
  private static final String UNIFORM_BRIGHTNESS = "u_Brightness";

  /**
   * Neutral defaults: saturation 1 and contrast 1 leave colour unchanged, and brightness 0 adds
   * nothing.
   */
  private float saturation = 1f;
  private float contrast = 1f;
  private float brightness = 0;


  private int saturationLocation;
  private int contrastLocation;
  private int brightnessLocation;

  @Override
  protected String getFragmentShader() {
    // Order in the shader: desaturate toward weighted luminance (skipped when saturation is
    // exactly 1), add brightness, then scale each channel's distance from 0.5 by contrast, so
    // contrast 2 turns 0.7 into 0.9.
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "uniform float " + UNIFORM_SATURATION + ";\n" +
            "uniform float " + UNIFORM_CONTRAST + ";\n" +
            "uniform float " + UNIFORM_BRIGHTNESS + ";\n" +
            "const vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main(){\n" +
            "  vec4 lutColor = texture2D(u_Texture0,v_TexCoord);\n" +
            "  if (u_Saturation != 1.0)\n" +
            "  {\n" +
            "   float luminance = dot(lutColor.rgb, luminanceWeighting);\n" +
            "   vec3 greyScaleColor = vec3(luminance);\n" +
            "   lutColor = vec4(mix(greyScaleColor, lutColor.rgb, u_Saturation), lutColor.a);\n" +
            "  }\n" +
            "  vec4 br = vec4(u_Brightness, u_Brightness, u_Brightness, 1);\n" +
            "  lutColor = lutColor + br;\n" +
            "  gl_FragColor = vec4(((lutColor.rgb - vec3(0.5)) * u_Contrast + vec3(0.5)), lutColor.a);\n" +
            "}\n";
  }

  @Override
  public void release() {
    super.release();
  }

  @Override
  protected void initLocations() {
    super.initLocations();
    saturationLocation = GLES20.glGetUniformLocation(program, UNIFORM_SATURATION);
    contrastLocation = GLES20.glGetUniformLocation(program, UNIFORM_CONTRAST);
    brightnessLocation = GLES20.glGetUniformLocation(program, UNIFORM_BRIGHTNESS);
  }

  @Override
  protected void applyUniforms() {
    super.applyUniforms();
    GLES20.glUniform1f(saturationLocation, saturation);
    GLES20.glUniform1f(contrastLocation, contrast);
    GLES20.glUniform1f(brightnessLocation, brightness);
  }

  @Override
  public void setParam(String key, float val) {
    if (key.equals(BaseFilter.BRIGHTNESS)) {
      // Slider 0..10 maps to -0.3..0.3, with 5 giving 0.
      this.brightness = val * 0.06f - 0.3f;
    }
    if (key.equals(BaseFilter.SATURATION)) {
      // Slider 0..20 maps to 0..2.0; 10 gives neutral 1.0 and 0 gives full grey.
      this.saturation = 0.1f * val;
    }
    if (key.equals(BaseFilter.CONTRAST)) {
      // Slider 0..10 maps to 0.5..2.0; the neutral 1.0 sits at 3.33, between slider steps.
      this.contrast = 0.15f * val + 0.5f;
    }
  }

  /**
   * Unknown keys return 0 here and are ignored by setParam, so LEVELS has no effect on this
   * filter.
   */
  @Override
  public float getParam(String key) {
    if (key.equals(BaseFilter.BRIGHTNESS)) {
      return (this.brightness + 0.3f) / 0.06f;
    } else if (key.equals(BaseFilter.SATURATION)) {
      return this.saturation / 0.1f;
    } else if (key.equals(BaseFilter.CONTRAST)) {
      return (this.contrast - 0.5f) / 0.15f;
    }
    return 0;
  }
}
