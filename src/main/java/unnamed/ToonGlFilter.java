package unnamed;

/**
 * Flat colours with dark outlines: colour adjust and posterize flatten the colours, and the input's
 * edges, dark on white, are multiplied onto them.
 */
public class ToonGlFilter extends FilterGroup {
  // The 0–10 levels bar counts up from two levels a channel.
  private static final int MIN_LEVELS = 2;
  private final ColorAdjustGlFilter colorFilter = new ColorAdjustGlFilter();
  private final PosterizeFilter posterize;
  private int levels = 6;

  public ToonGlFilter() {
    posterize = new PosterizeFilter(0f, 1f, levels);
    EdgeFilter edges = new EdgeFilter();
    MultiInputFilter blend = new DualBlendFilter();
    colorFilter.addTarget(posterize);
    posterize.addTarget(blend);
    edges.addTarget(blend);
    blend.setInput(posterize, 0);
    blend.setInput(edges, 1);
    blend.addTarget(this);
    addFilter(colorFilter);
    addFilter(edges);
    addSubFilter(posterize);
    setOutputFilter(blend);
  }

  @Override
  public void setParam(String key, float val) {
    if (key.equals(BaseFilter.LEVELS)) {
      levels = MIN_LEVELS + (int) val;
      posterize.setLevels(levels);
    } else if (key.equals(BaseFilter.SATURATION) || key.equals(BaseFilter.BRIGHTNESS)) {
      colorFilter.setParam(key, val);
    }
  }

  @Override
  public float getParam(String key) {
    if (key.equals(BaseFilter.LEVELS)) {
      return levels - MIN_LEVELS;
    } else if (key.equals(BaseFilter.SATURATION) || key.equals(BaseFilter.BRIGHTNESS)) {
      return colorFilter.getParam(key);
    }
    return 0;
  }
}
