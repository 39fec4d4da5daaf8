package unnamed;

/**
 * Multiply blend of input 1 onto input 0: dark layer pixels darken the base, white leaves it as is.
 */
public class DualBlendFilter extends MultiInputFilter {

  public DualBlendFilter() {
    super(2);
  }

  @Override
  protected String getFragmentShader() {
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "uniform sampler2D u_Texture1;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main(){\n" +
            "  vec4 base = texture2D(u_Texture0, v_TexCoord);\n" +
            "  vec3 layer = texture2D(u_Texture1, v_TexCoord).rgb;\n" +
            "  gl_FragColor = vec4(base.rgb * layer, base.a);\n" +
            "}\n";
  }
}
