package unnamed;

import android.content.Context;

public class SaturationFilter extends FilterGroup {
  ColorAdjustGlFilter colorFilter = new ColorAdjustGlFilter();

  /**
   * The adjusted color feeds blend input 0 and the vignette feeds input 1. The overlay on the
   * blend is the group output.
   */
  public SaturationFilter(Context mContext,int framesId, int scale) {
    VignetteFilter vignetteFilter = new VignetteFilter(0.2f);
    MultiInputFilter mosaic = new LookupBlendFilter();
    colorFilter.addTarget(mosaic);
    vignetteFilter.addTarget(mosaic);
    mosaic.setInput(colorFilter, 0);
    mosaic.setInput(vignetteFilter, 1);

    TextureOverlayGlFilter endFilter = new TextureOverlayGlFilter(mContext,framesId, scale);
    mosaic.addTarget(endFilter);
    endFilter.addTarget(this);
    addFilter(colorFilter);
    addFilter(vignetteFilter);
    addSubFilter(mosaic);
    setOutputFilter(endFilter);
  }

  @Override
  public void setParam(String key, float val) {
    // Every key goes to the color adjuster. Levels has no effect and reads back as 0.
    colorFilter.setParam(key, val);
  }

  @Override
  public float getParam(String key) {
    return colorFilter.getParam(key);
  }
}
