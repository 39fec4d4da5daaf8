/*
 * Darkens pixels by their distance from the image centre in texture coordinates. Within 0.3
 * nothing changes; beyond that the darkening ramps smoothly up to the corners, at 0.7071, where
 * brightness is multiplied by 1 − strength.
 */
package unnamed;

import java.util.Locale;

/**
 * Darkens the image towards its corners; strength is the share of brightness the corners lose.
 */
public class VignetteFilter extends GlFilter {
  private final float strength;

  public VignetteFilter(float strength) {
    this.strength = strength;
  }

  @Override
  protected String getFragmentShader() {
    // Locale.US keeps the decimal point in the baked-in constant valid GLSL under every locale.
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "varying vec2 v_TexCoord;\n" +
            String.format(Locale.US, "const float STRENGTH = %f;\n", strength) +
            "void main(){\n" +
            "  vec4 color = texture2D(u_Texture0, v_TexCoord);\n" +
            "  float corner = smoothstep(0.3, 0.7071, distance(v_TexCoord, vec2(0.5)));\n" +
            "  gl_FragColor = vec4(color.rgb * (1.0 - STRENGTH * corner), color.a);\n" +
            "}\n";
  }
}
