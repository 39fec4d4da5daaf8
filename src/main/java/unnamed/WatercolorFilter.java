/*
 * Watercolor effect: a WarmthFilter over the paint1 texture at scale 1.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvidex.editor.R;

public class WatercolorFilter extends BaseFilter {

  public WatercolorFilter(Context context) {
    name = "watercolor";
    filter = createFilter(context);
    icon = R.drawable.prisma_aqua;
  }

  @Override
  public GlFilter createFilter(Context context) {
    filter = new WarmthFilter(context, R.drawable.prisma_paint1, 1);
    return filter;
  }

  @Override
  public void setupControls(Context context, LinearLayout group) {
    // Contrast and saturation only. Both bars start from WarmthFilter's getParam values.
    addContrastBar(context, group, filter);
    // In WarmthFilter this key sets sharpness, so this bar spans sharpness 0..2.0 and starts near
    // 9.
    addSaturationBar(context, group, filter);
  }
}
