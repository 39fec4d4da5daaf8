/*
 * colorFilter feeds a texture overlay that becomes blend input 0, while a SharpenFilter with no
 * upstream in the group supplies input 1; the blend renders the output. Brightness and contrast
 * reach colorFilter, while the SATURATION key is reused to set sharpness.
 */
package unnamed;

import android.content.Context;

public class CoolFilter extends FilterGroup {
  ColorAdjustGlFilter colorFilter = new ColorAdjustGlFilter();
  float sharpness = 1.2f;
  SharpenFilter sharpenFilter;

  public CoolFilter(Context context,int framesId, int scale) {
    TextureOverlayGlFilter overlayFilter = new TextureOverlayGlFilter(context,framesId, scale);
    sharpenFilter = new SharpenFilter(sharpness);
    MultiInputFilter blendFilter = new DualBlendFilter();
    colorFilter.addTarget(overlayFilter);
    overlayFilter.addTarget(blendFilter);
    sharpenFilter.addTarget(blendFilter);
    blendFilter.addTarget(this);
    // The input slots fix the blend order: overlay in slot 0, sharpened image in slot 1.
    blendFilter.setInput(overlayFilter, 0);
    blendFilter.setInput(sharpenFilter, 1);
    // Filters with nothing feeding them inside the group go through addFilter and intermediate
    // ones through addSubFilter, as in each group here.
    addFilter(colorFilter);
    addFilter(sharpenFilter);
    addSubFilter(overlayFilter);
    setOutputFilter(blendFilter);
  }

  @Override
  public void setParam(String key, float val) {
    if (key.equals(BaseFilter.SATURATION)) {
      // Saturation slider 0..20 becomes sharpness 0..2.0; the default 1.2 reads back as 12.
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
