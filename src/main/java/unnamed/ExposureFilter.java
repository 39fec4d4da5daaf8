package unnamed;

import android.opengl.GLES20;

/**
 * Scales every colour by 2 to the power of the exposure in stops; exposure is counted in steps of
 * 1 / stepsPerStop stop, so 0 leaves the image as it is.
 */
public class ExposureFilter extends GlFilter {
  private final int stepsPerStop;
  private float exposure;
  private int gainLocation;

  public ExposureFilter(int stepsPerStop, float exposure) {
    this.stepsPerStop = stepsPerStop;
    this.exposure = exposure;
  }

  public void setExposure(float exposure) {
    this.exposure = exposure;
  }

  @Override
  protected String getFragmentShader() {
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "uniform float u_Gain;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main(){\n" +
            "  vec4 color = texture2D(u_Texture0, v_TexCoord);\n" +
            "  gl_FragColor = vec4(color.rgb * u_Gain, color.a);\n" +
            "}\n";
  }

  @Override
  protected void initLocations() {
    super.initLocations();
    gainLocation = GLES20.glGetUniformLocation(program, "u_Gain");
  }

  @Override
  protected void applyUniforms() {
    super.applyUniforms();
    GLES20.glUniform1f(gainLocation, (float) Math.pow(2, exposure / stepsPerStop));
  }
}
