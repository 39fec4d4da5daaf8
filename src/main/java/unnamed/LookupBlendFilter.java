package unnamed;

/**
 * Soft-light blend of input 1 onto input 0: layer pixels above mid grey lighten the base, darker
 * ones darken it.
 */
public class LookupBlendFilter extends MultiInputFilter {

  public LookupBlendFilter() {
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
            "  gl_FragColor = vec4((1.0 - 2.0 * layer) * base.rgb * base.rgb + 2.0 * layer * base.rgb, base.a);\n" +
            "}\n";
  }
}
