/*
 * colorFilter and a 0.2 vignette feed slots 0 and 1 of a blend, whose result passes through a
 * texture overlay that renders the output. Every key goes to colorFilter, so here SATURATION does
 * change saturation.
 */
package unnamed;

import android.content.Context;

public class SaturationFilter extends FilterGroup {
  ColorAdjustGlFilter colorFilter = new ColorAdjustGlFilter();

  public SaturationFilter(Context context,int framesId, int scale) {
    VignetteFilter vignetteFilter = new VignetteFilter(0.2f);
    MultiInputFilter blendFilter = new LookupBlendFilter();
    colorFilter.addTarget(blendFilter);
    vignetteFilter.addTarget(blendFilter);
    blendFilter.setInput(colorFilter, 0);
    blendFilter.setInput(vignetteFilter, 1);

    TextureOverlayGlFilter endFilter = new TextureOverlayGlFilter(context,framesId, scale);
    blendFilter.addTarget(endFilter);
    endFilter.addTarget(this);
    addFilter(colorFilter);
    addFilter(vignetteFilter);
    addSubFilter(blendFilter);
    setOutputFilter(endFilter);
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
