/*
 * colorFilter feeds a tone curve into slot 0 of a blend, and an edge pass with no upstream in the
 * group fills slot 1. The blend goes through a texture overlay that renders the output. All keys
 * go to colorFilter, so ones it ignores, such as LEVELS, do nothing.
 */
package unnamed;

import android.content.Context;

public class SketchFilter extends FilterGroup {
  ColorAdjustGlFilter colorFilter = new ColorAdjustGlFilter();

  public SketchFilter(Context context,int lookupTextureId, int lookupTextureSize) {
    EdgeFilter edgeFilter = new EdgeFilter();
    ToneCurveFilter toneCurveFilter = new ToneCurveFilter(1,2.0f);
    MultiInputFilter blendFilter = new LookupBlendFilter();
    TextureOverlayGlFilter lookupFilter = new TextureOverlayGlFilter(context,lookupTextureId, lookupTextureSize);
    colorFilter.addTarget(toneCurveFilter);
    toneCurveFilter.addTarget(blendFilter);
    edgeFilter.addTarget(blendFilter);
    blendFilter.addTarget(lookupFilter);
    blendFilter.setInput(toneCurveFilter, 0);
    blendFilter.setInput(edgeFilter, 1);
    lookupFilter.addTarget(this);
    addFilter(colorFilter);
    addFilter(edgeFilter);
    addSubFilter(toneCurveFilter);
    addSubFilter(blendFilter);
    setOutputFilter(lookupFilter);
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
