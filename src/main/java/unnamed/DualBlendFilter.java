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
    return blendShader("base.rgb * layer");
  }
}
