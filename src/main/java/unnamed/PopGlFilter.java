package unnamed;

import android.content.Context;

/**
 * Flat, strong colours: colour adjust, with saturation starting high, then posterize to a few
 * levels a channel. Colour adjust answers the saturation, contrast and brightness keys. Nothing
 * here needs the context, which may be null.
 */
public class PopGlFilter extends FilterGroup {
  private final ColorAdjustGlFilter colorFilter = new ColorAdjustGlFilter();

  public PopGlFilter(Context context) {
    PosterizeFilter posterize = new PosterizeFilter(0f, 1f, 4);
    colorFilter.setParam(BaseFilter.SATURATION, 15);
    colorFilter.addTarget(posterize);
    posterize.addTarget(this);
    addFilter(colorFilter);
    setOutputFilter(posterize);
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
