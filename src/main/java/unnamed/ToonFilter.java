/*
 * Toon effect on a ToonGlFilter with saturation, levels and brightness sliders, each starting from
 * the filter's getParam value.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvidex.editor.R;

public class ToonFilter extends BaseFilter {

  public ToonFilter(Context context) {
    name = "toon";
    filter = createFilter(context);
    icon = R.drawable.prisma_toon;
  }

  @Override
  public GlFilter createFilter(Context context) {
    filter = new ToonGlFilter();
    return filter;
  }

  @Override
  public void setupControls(Context context, LinearLayout group) {
    addSaturationBar(context, group, filter);
    addLevelsBar(context, group, filter);
    addBrightnessBar(context, group, filter);
  }
}
