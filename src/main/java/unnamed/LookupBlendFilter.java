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
    return blendShader("(1.0 - 2.0 * layer) * base.rgb * base.rgb + 2.0 * layer * base.rgb");
  }
}
