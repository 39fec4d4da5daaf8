/*
 * Turns each pixel grey by replacing its colour with one weighted sum of its red, green and blue,
 * keeping alpha.
 */
package unnamed;

/**
 * Replaces each colour with its luminance.
 */
public class GrayscaleFilter extends GlFilter {

  @Override
  protected String getFragmentShader() {
    // The three weights add up to 1, so white stays white and any grey stays the same grey.
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main(){\n" +
            "  vec4 color = texture2D(u_Texture0, v_TexCoord);\n" +
            "  float luminance = dot(color.rgb, vec3(0.2125, 0.7154, 0.0721));\n" +
            "  gl_FragColor = vec4(vec3(luminance), color.a);\n" +
            "}\n";
  }
}
