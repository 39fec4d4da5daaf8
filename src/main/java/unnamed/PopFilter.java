/*
 * Pop effect on a PopGlFilter with saturation, contrast and brightness sliders.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvidex.editor.R;

public class PopFilter extends BaseFilter {

  public PopFilter() {
    name = "pop";
    // Passes null, so PopGlFilter is constructed with a null Context.
    filter = createFilter(null);
    icon = R.drawable.prisma_pop;
  }

  @Override
  public GlFilter createFilter(Context context) {
    filter = new PopGlFilter(context);
    return filter;
  }

  @Override
  public void setupControls(Context context, LinearLayout group) {
    addSaturationBar(context, group, filter);
    addContrastBar(context, group, filter);
    addBrightnessBar(context, group, filter);
  }
}
