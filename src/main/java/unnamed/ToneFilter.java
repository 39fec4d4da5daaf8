package unnamed;

/**
 * The image's tone: its luminance averaged over each pixel's 3x3 neighbourhood, so a halftone
 * reads a smooth grey level rather than single noisy pixels.
 */
public class ToneFilter extends GlFilter {

  @Override
  protected String getFragmentShader() {
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "uniform vec2 u_Texel;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main(){\n" +
            "  vec3 sum = vec3(0.0);\n" +
            "  for (int y = -1; y <= 1; y++) {\n" +
            "    for (int x = -1; x <= 1; x++) {\n" +
            "      sum += texture2D(u_Texture0, v_TexCoord + vec2(float(x), float(y)) * u_Texel).rgb;\n" +
            "    }\n" +
            "  }\n" +
            "  float tone = dot(sum / 9.0, vec3(0.2125, 0.7154, 0.0721));\n" +
            "  gl_FragColor = vec4(vec3(tone), 1.0);\n" +
            "}\n";
  }
}
