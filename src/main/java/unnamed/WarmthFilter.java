/*
 * colorFilter feeds a nested SketchFilter group into slot 0 of a blend, and a 0.9 sharpen pass
 * with no upstream fills slot 1. Brightness and contrast change this group's own colorFilter, not
 * the one inside the SketchFilter. SATURATION sets sharpness, and other keys are ignored.
 */
package unnamed;

import android.content.Context;

public class WarmthFilter extends FilterGroup {
  ColorAdjustGlFilter colorFilter = new ColorAdjustGlFilter();
  float sharpness = 0.9f;
  SharpenFilter sharpenFilter;

  public WarmthFilter(Context context,int resId, int scaling) {
    SketchFilter sketchFilter = new SketchFilter(context,resId, scaling);
    sharpenFilter = new SharpenFilter(sharpness);
    MultiInputFilter dualBlendFilter = new DualBlendFilter();
    colorFilter.addTarget(sketchFilter);
    sketchFilter.addTarget(dualBlendFilter);
    sharpenFilter.addTarget(dualBlendFilter);
    dualBlendFilter.addTarget(this);
    dualBlendFilter.setInput(sketchFilter, 0);
    dualBlendFilter.setInput(sharpenFilter, 1);
    addFilter(colorFilter);
    addSubFilter(sketchFilter);
    addFilter(sharpenFilter);
    setOutputFilter(dualBlendFilter);
  }

  @Override
  public void setParam(String key, float val) {
    if (key.equals(BaseFilter.SATURATION)) {
      // Slider 0..20 becomes sharpness 0..2.0; the default 0.9 reads back as about 9.
      sharpness = val / 10;
      sharpenFilter.setSharpness(sharpness);
    } else if (key.equals(BaseFilter.BRIGHTNESS)) {
      colorFilter.setParam(key, val);
    } else if (key.equals(BaseFilter.CONTRAST)) {
      colorFilter.setParam(key, val);
    }
  }

  @Override
  public float getParam(String key) {
    if (key.equals(BaseFilter.SATURATION)) {
      return sharpness * 10;
    } else if (key.equals(BaseFilter.BRIGHTNESS)) {
      return colorFilter.getParam(key);
    } else if (key.equals(BaseFilter.CONTRAST)) {
      return colorFilter.getParam(key);
    }
    return 0;
  }
}
