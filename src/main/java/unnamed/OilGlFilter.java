package unnamed;

/**
 * An oil-paint look: a Kuwahara pass flattens the image into strokes of even colour, then colour
 * adjust applies contrast, saturation and brightness, the keys it answers.
 */
public class OilGlFilter extends FilterGroup {
  private final ColorAdjustGlFilter colorFilter = new ColorAdjustGlFilter();

  public OilGlFilter() {
    KuwaharaFilter kuwahara = new KuwaharaFilter(3);
    kuwahara.addTarget(colorFilter);
    colorFilter.addTarget(this);
    addFilter(kuwahara);
    setOutputFilter(colorFilter);
  }

  @Override
  public void setParam(String key, float val) {
    colorFilter.setParam(key, val);
  }

  @Override
  public float getParam(String key) {
    return colorFilter.getParam(key);
  }
}
