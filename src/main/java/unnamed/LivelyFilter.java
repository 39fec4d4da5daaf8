/*
 * Lively effect: a SaturationFilter over the paper texture at scale 4, with contrast and
 * brightness sliders that both reach its ColorAdjustGlFilter.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvidex.editor.R;

public class LivelyFilter extends BaseFilter {

  public LivelyFilter(Context context) {
    name = "lively";
    filter = createFilter(context);
    icon = R.drawable.prisma_paper_icon;
  }

  @Override
  public GlFilter createFilter(Context context) {
    filter = new SaturationFilter(context, R.drawable.prisma_paper, 4);
    return filter;
  }

  @Override
  public void setupControls(Context context, LinearLayout group) {
    addContrastBar(context, group, filter);
    addBrightnessBar(context, group, filter);
  }
}
