/*
 * Input enters colorFilter, runs through a tone curve and ends in a texture overlay that renders
 * the group's output, with only colorFilter open to tuning. Brightness and contrast are forwarded
 * to colorFilter; every other key is ignored on set and reads as 0.
 */
package unnamed;

import android.content.Context;

public class BrightnessContrastFilter extends FilterGroup {
  ColorAdjustGlFilter colorFilter = new ColorAdjustGlFilter();

  public BrightnessContrastFilter(Context context,int background) {
    ToneCurveFilter toneCurveFilter = new ToneCurveFilter(1,2.0f);
    TextureOverlayGlFilter textureFilter = new TextureOverlayGlFilter(context, background, 1);
    colorFilter.addTarget(toneCurveFilter);
    toneCurveFilter.addTarget(textureFilter);
    textureFilter.addTarget(this);
    addFilter(colorFilter);
    addSubFilter(toneCurveFilter);
    setOutputFilter(textureFilter);
  }

  @Override
  public void setParam(String key, float val) {
    if (key.equals(BaseFilter.BRIGHTNESS)) {
      colorFilter.setParam(key, val);
    } else if (key.equals(BaseFilter.CONTRAST)) {
      colorFilter.setParam(key, val);
    }
  }

  @Override
  public float getParam(String key) {
    if (key.equals(BaseFilter.BRIGHTNESS)) {
      return colorFilter.getParam(key);
    } else if (key.equals(BaseFilter.CONTRAST)) {
      return colorFilter.getParam(key);
    }
    return 0;
  }
}
