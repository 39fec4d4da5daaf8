package unnamed;

import android.content.Context;

public class CoolFilter extends FilterGroup {
  ColorAdjustGlFilter colorFilter = new ColorAdjustGlFilter();
  /**
   * Default sharpness 1.2 reads back as 12 on the 0–20 saturation bar.
   */
  float scale = 1.2f;
  SharpenFilter scaleFilter;

  /**
   * The int parameter scale shadows the field. this.scale feeds the sharpener and the parameter
   * feeds the overlay.
   */
  public CoolFilter(Context mContext,int framesId, int scale) {
    TextureOverlayGlFilter overlayFilter = new TextureOverlayGlFilter(mContext,framesId, scale);
    scaleFilter = new SharpenFilter(this.scale);
    MultiInputFilter mosaic = new DualBlendFilter();
    colorFilter.addTarget(overlayFilter);
    overlayFilter.addTarget(mosaic);
    scaleFilter.addTarget(mosaic);
    mosaic.addTarget(this);
    mosaic.setInput(overlayFilter, 0);
    mosaic.setInput(scaleFilter, 1);
    addFilter(colorFilter);
    addFilter(scaleFilter);
    addSubFilter(overlayFilter);
    setOutputFilter(mosaic);
  }

  @Override
  public void setParam(String key, float val) {
    // Saturation sets sharpness as val/10, so 0–20 becomes 0–2. Brightness and contrast reach only
    // the overlay branch.
    if (key.equals(BaseFilter.SATURATION)) {
      scale = val / 10;
      scaleFilter.setSharpness(scale);
    } else if (key.equals(BaseFilter.BRIGHTNESS)) {
      colorFilter.setParam(key, val);
    } else if (key.equals(BaseFilter.CONTRAST)) {
      colorFilter.setParam(key, val);
    }
  }

  @Override
  public float getParam(String key) {
    if (key.equals(BaseFilter.SATURATION)) {
      return scale * 10;
    } else if (key.equals(BaseFilter.BRIGHTNESS)) {
      return colorFilter.getParam(key);
    } else if (key.equals(BaseFilter.CONTRAST)) {
      return colorFilter.getParam(key);
    }
    return 0;
  }
}
