/*
 * Crazy effect: a HalftoneComboFilter over the paper texture at scale 4, with levels, contrast,
 * saturation and brightness sliders.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvidex.editor.R;

public class CrazyFilter extends BaseFilter {

  public CrazyFilter(Context context) {
    name = "crazy";
    filter = createFilter(context);
    icon = R.drawable.prisma_crazy;
  }

  @Override
  public GlFilter createFilter(Context context) {
    filter = new HalftoneComboFilter(context, R.drawable.prisma_paper, 4);
    // In that group SATURATION sets sharpness to 0.6 and BRIGHTNESS sets tint to 0.2 + 5/40 =
    // 0.325.
    filter.setParam(SATURATION, 6);
    filter.setParam(BRIGHTNESS, 5);
    return filter;
  }

  @Override
  public void setupControls(Context context, LinearLayout group) {
    addLevelsBar(context, group, filter);
    addContrastBar(context, group, filter);
    addSaturationBar(context, group, filter);
    addBrightnessBar(context, group, filter);
  }
}
