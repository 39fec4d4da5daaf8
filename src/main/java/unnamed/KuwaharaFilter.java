package unnamed;

/**
 * Kuwahara smoothing: each pixel takes the mean colour of whichever of the four squares of
 * radius + 1 pixels a side that meet at it varies least, which flattens areas but keeps edges.
 */
public class KuwaharaFilter extends GlFilter {
  private final int radius;

  public KuwaharaFilter(int radius) {
    this.radius = radius;
  }

  @Override
  protected String getFragmentShader() {
    // quadrant returns a region's mean colour and, in alpha, its summed channel variance.
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "uniform vec2 u_Texel;\n" +
            "varying vec2 v_TexCoord;\n" +
            "const int RADIUS = " + radius + ";\n" +
            "const float COUNT = " + (radius + 1) * (radius + 1) + ".0;\n" +
            "vec4 quadrant(vec2 direction){\n" +
            "  vec3 sum = vec3(0.0);\n" +
            "  vec3 squares = vec3(0.0);\n" +
            "  for (int y = 0; y <= RADIUS; y++) {\n" +
            "    for (int x = 0; x <= RADIUS; x++) {\n" +
            "      vec2 offset = vec2(float(x), float(y)) * direction * u_Texel;\n" +
            "      vec3 c = texture2D(u_Texture0, v_TexCoord + offset).rgb;\n" +
            "      sum += c;\n" +
            "      squares += c * c;\n" +
            "    }\n" +
            "  }\n" +
            "  vec3 mean = sum / COUNT;\n" +
            "  vec3 variance = abs(squares / COUNT - mean * mean);\n" +
            "  return vec4(mean, variance.r + variance.g + variance.b);\n" +
            "}\n" +
            "void main(){\n" +
            "  vec4 best = quadrant(vec2(-1.0, -1.0));\n" +
            "  vec4 q = quadrant(vec2(1.0, -1.0));\n" +
            "  if (q.a < best.a) best = q;\n" +
            "  q = quadrant(vec2(-1.0, 1.0));\n" +
            "  if (q.a < best.a) best = q;\n" +
            "  q = quadrant(vec2(1.0, 1.0));\n" +
            "  if (q.a < best.a) best = q;\n" +
            "  gl_FragColor = vec4(best.rgb, 1.0);\n" +
            "}\n";
  }
}
