package unnamed;

import java.util.Locale;

/**
 * An S-shaped tone curve that darkens shadows and lightens highlights around mid grey. Each of the
 * passes bends both halves of the range by the power 1 + strength; strength 0 changes nothing.
 */
public class ToneCurveFilter extends GlFilter {
  private final int passes;
  private final float strength;

  public ToneCurveFilter(int passes, float strength) {
    this.passes = passes;
    this.strength = strength;
  }

  @Override
  protected String getFragmentShader() {
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "varying vec2 v_TexCoord;\n" +
            "const int PASSES = " + passes + ";\n" +
            String.format(Locale.US, "const vec3 EXPONENT = vec3(%f);\n", 1f + strength) +
            "void main(){\n" +
            "  vec4 color = texture2D(u_Texture0, v_TexCoord);\n" +
            "  vec3 c = clamp(color.rgb, 0.0, 1.0);\n" +
            "  for (int i = 0; i < PASSES; i++) {\n" +
            "    vec3 low = 0.5 * pow(2.0 * c, EXPONENT);\n" +
            "    vec3 high = 1.0 - 0.5 * pow(2.0 - 2.0 * c, EXPONENT);\n" +
            "    c = mix(low, high, step(0.5, c));\n" +
            "  }\n" +
            "  gl_FragColor = vec4(c, color.a);\n" +
            "}\n";
  }
}
