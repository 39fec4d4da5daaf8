/*
 * Paint effect: a CoolFilter over the paint1 texture at scale 1; its saturation slider drives
 * CoolFilter's sharpness, while contrast and brightness reach the colour stage.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvidex.editor.R;

public class PaintFilter extends BaseFilter {

  public PaintFilter(Context context) {
    name = "paint";
    filter = createFilter(context);
    icon = R.drawable.prisma_paint_brush;
  }

  @Override
  public GlFilter createFilter(Context context) {
    filter = new CoolFilter(context, R.drawable.prisma_paint1, 1);
    return filter;
  }

  @Override
  public void setupControls(Context context, LinearLayout group) {
    addSaturationBar(context, group, filter);
    addContrastBar(context, group, filter);
    addBrightnessBar(context, group, filter);
  }
}
