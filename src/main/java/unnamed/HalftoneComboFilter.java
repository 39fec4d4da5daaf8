/*
 * Exposure, colour-matrix tint and posterize feed slot 0 of a HalftoneFilter whose slot 1 is a
 * ToneFilter. The halftone result is textured by an overlay and blended with a separate sharpen
 * pass, and that blend renders the output. Each slider key is repurposed: SATURATION sets
 * sharpness, LEVELS the posterize level count, BRIGHTNESS the grey tint and CONTRAST the exposure.
 * Each setter stores the value in a field so getParam can invert it.
 */
package unnamed;

import android.content.Context;

public class HalftoneComboFilter extends FilterGroup {
  float contrast;
  ExposureFilter exposure;
  SharpenFilter sharpenFilter;
  float tint = 0.35f;
  PosterizeFilter posterize;
  int posterizeLevels = 5;
  float sharpness = 1.3f;
  /**
   * Field initialisers run before the constructor body, so this matrix is built with the initial
   * tint of 0.35.
   */
  ColorMatrixFilter colorMatrix = new ColorMatrixFilter(new float[]{tint, tint, tint}, 1.0f);

  public HalftoneComboFilter(Context context,int lookupId, int lookupScale) {
    // Set before exposure is built so the exposure filter starts from this value.
    contrast = 2.0f;
    exposure = new ExposureFilter(1,contrast);
    ToneFilter toneFilter = new ToneFilter();
    posterize = new PosterizeFilter(0.27f, 0.9f, posterizeLevels);
    HalftoneFilter halftoneFilter = new HalftoneFilter();
    exposure.addTarget(colorMatrix);
    colorMatrix.addTarget(posterize);
    posterize.addTarget(halftoneFilter);
    toneFilter.addTarget(halftoneFilter);
    halftoneFilter.setInput(posterize, 0);
    halftoneFilter.setInput(toneFilter, 1);
    TextureOverlayGlFilter lookupFilter = new TextureOverlayGlFilter(context,lookupId, lookupScale);
    sharpenFilter = new SharpenFilter(sharpness);
    halftoneFilter.addTarget(lookupFilter);
    MultiInputFilter finalBlender = new DualBlendFilter();
    lookupFilter.addTarget(finalBlender);
    sharpenFilter.addTarget(finalBlender);
    finalBlender.addTarget(this);
    finalBlender.setInput(lookupFilter, 0);
    finalBlender.setInput(sharpenFilter, 1);

    addFilter(exposure);
    addFilter(toneFilter);
    addSubFilter(colorMatrix);
    addFilter(sharpenFilter);
    addSubFilter(halftoneFilter);
    addSubFilter(lookupFilter);
    addSubFilter(posterize);
    setOutputFilter(finalBlender);
  }

  @Override
  public void setParam(String key, float val) {
    if (key.equals(BaseFilter.SATURATION)) {
      sharpness = val / 10;
      sharpenFilter.setSharpness(sharpness);
    } else if (key.equals(BaseFilter.LEVELS)) {
      // Levels slider 0..10 gives 3..13 levels; the default of 5 reads back as 2.
      posterizeLevels = (int) (3 + val);
      posterize.setLevels(posterizeLevels);
    } else if (key.equals(BaseFilter.BRIGHTNESS)) {
      // Brightness slider 0..10 gives tint 0.2..0.45, applied equally to all three channels.
      tint = 0.2f + (val / 40.0f);
      colorMatrix.setTint(tint, tint, tint);
    } else if (key.equals(BaseFilter.CONTRAST)) {
      // Stored unscaled, so getParam returns the slider value itself; the initial 2.0 reads back
      // as 2.
      contrast = val;
      exposure.setExposure(contrast);
    }
  }

  @Override
  public float getParam(String key) {
    if (key.equals(BaseFilter.SATURATION)) {
      return sharpness * 10;
    } else if (key.equals(BaseFilter.LEVELS)) {
      return posterizeLevels - 3;
    } else if (key.equals(BaseFilter.BRIGHTNESS)) {
      return (tint - 0.2f) * 40.0f;
    } else if (key.equals(BaseFilter.CONTRAST)) {
      return contrast;
    }
    return 0;
  }
}
