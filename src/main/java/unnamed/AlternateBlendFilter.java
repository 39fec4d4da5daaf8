package unnamed;

/**
 * Screen blend of input 1 onto input 0: light layer pixels lighten the base, black leaves it as is.
 */
public class AlternateBlendFilter extends MultiInputFilter {

  public AlternateBlendFilter() {
    super(2);
  }

  @Override
  protected String getFragmentShader() {
    return blendShader("1.0 - (1.0 - base.rgb) * (1.0 - layer)");
  }
}
