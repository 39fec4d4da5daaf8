/*
 * Sharpens with a four-neighbour difference. The shader adds sharpness times (4 × centre − left −
 * right − up − down), a term that is zero on flat areas and grows across edges. The strength is
 * held in a field that applyUniforms sends as u_Sharpness, so setSharpness changes it without
 * rebuilding the shader.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Sharpens by adding sharpness times the difference between each pixel and its four neighbours.
 */
public class SharpenFilter extends GlFilter {
  private float sharpness;
  private int sharpnessLocation;

  public SharpenFilter(float sharpness) {
    this.sharpness = sharpness;
  }

  public void setSharpness(float sharpness) {
    this.sharpness = sharpness;
  }

  @Override
  protected String getFragmentShader() {
    // Example: a centre of 0.6 with four neighbours of 0.5 and a sharpness of 1 gives 0.6 + (2.4 −
    // 2.0) = 1.0. The result is written without clamping.
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "uniform float u_Sharpness;\n" +
            "uniform vec2 u_Texel;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main(){\n" +
            "  vec4 color = texture2D(u_Texture0, v_TexCoord);\n" +
            "  vec3 neighbours = texture2D(u_Texture0, v_TexCoord - vec2(u_Texel.x, 0.0)).rgb\n" +
            "      + texture2D(u_Texture0, v_TexCoord + vec2(u_Texel.x, 0.0)).rgb\n" +
            "      + texture2D(u_Texture0, v_TexCoord - vec2(0.0, u_Texel.y)).rgb\n" +
            "      + texture2D(u_Texture0, v_TexCoord + vec2(0.0, u_Texel.y)).rgb;\n" +
            "  gl_FragColor = vec4(color.rgb + u_Sharpness * (4.0 * color.rgb - neighbours), color.a);\n" +
            "}\n";
  }

  @Override
  protected void initLocations() {
    super.initLocations();
    sharpnessLocation = GLES20.glGetUniformLocation(program, "u_Sharpness");
  }

  @Override
  protected void applyUniforms() {
    super.applyUniforms();
    GLES20.glUniform1f(sharpnessLocation, sharpness);
  }
}
