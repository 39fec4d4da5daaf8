/*
 * Oil effect on an OilGlFilter, preset with SATURATION 8 before any slider reads it, offering
 * contrast, saturation and brightness sliders.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvidex.editor.R;

public class OilFilter extends BaseFilter {

  public OilFilter(Context context) {
    name = "oil";
    filter = createFilter(context);
    icon = R.drawable.prisma_oil;
  }

  @Override
  public GlFilter createFilter(Context context) {
    filter = new OilGlFilter();
    filter.setParam(SATURATION, 8);
    return filter;
  }

  @Override
  public void setupControls(Context context, LinearLayout group) {
    addContrastBar(context, group, filter);
    addSaturationBar(context, group, filter);
    addBrightnessBar(context, group, filter);
  }
}
