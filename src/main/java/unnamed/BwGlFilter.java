package unnamed;

/**
 * Black and white tinted by a colour: colour adjust at saturation 0 turns the image grey and applies
 * contrast and brightness, then a colour matrix multiplies the grey by the tint.
 */
public class BwGlFilter extends FilterGroup {
  // ColorMatrixFilter sums the three grey channels, so a third per channel is white.
  private static final float WHITE = 1f / 3;
  private final ColorAdjustGlFilter colorFilter = new ColorAdjustGlFilter();
  private final ColorMatrixFilter tintFilter = new ColorMatrixFilter(new float[]{WHITE, WHITE, WHITE}, 1f);

  public BwGlFilter() {
    colorFilter.setParam(BaseFilter.SATURATION, 0);
    colorFilter.addTarget(tintFilter);
    tintFilter.addTarget(this);
    addFilter(colorFilter);
    setOutputFilter(tintFilter);
  }

  /**
   * Channels are 0–255; white leaves the grey as it is.
   */
  public void setTint(int r, int g, int b) {
    tintFilter.setTint(r * WHITE / 255, g * WHITE / 255, b * WHITE / 255);
  }

  @Override
  public void setParam(String key, float val) {
    if (key.equals(BaseFilter.CONTRAST) || key.equals(BaseFilter.BRIGHTNESS)) {
      colorFilter.setParam(key, val);
    }
  }

  @Override
  public float getParam(String key) {
    if (key.equals(BaseFilter.CONTRAST) || key.equals(BaseFilter.BRIGHTNESS)) {
      return colorFilter.getParam(key);
    }
    return 0;
  }
}
