/*
 * colorFilter feeds a tone curve, then a ComicsGlFilter whose data comes from a raw resource and
 * which renders the group's output. Every key, whatever it is, goes straight to colorFilter.
 */
package unnamed;

import android.content.Context;

import com.ixvidex.editor.R;

public class ComicsFilter extends FilterGroup {

  ColorAdjustGlFilter colorFilter = new ColorAdjustGlFilter();

  public ComicsFilter(Context context) {
    ToneCurveFilter toneCurveFilter = new ToneCurveFilter(1,1f);
    ComicsGlFilter colorMap = new ComicsGlFilter();
    // The raw data is read once, when the group is built.
    colorMap.setData(RawResourceReader.read(context, R.raw.prisma_comics));
    colorFilter.addTarget(toneCurveFilter);
    toneCurveFilter.addTarget(colorMap);
    colorMap.addTarget(this);
    addFilter(colorFilter);
    addSubFilter(toneCurveFilter);
    setOutputFilter(colorMap);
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
