/*
 * Noir effect: a BrightnessContrastFilter over the paper texture, with contrast and brightness
 * sliders, the only two keys that group accepts.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvidex.editor.R;

public class NoirFilter extends BaseFilter {

  public NoirFilter(Context context) {
    name = "noir";
    filter = createFilter(context);
    icon = R.drawable.prisma_noir;
  }

  @Override
  public GlFilter createFilter(Context context) {
    filter = new BrightnessContrastFilter(context, R.drawable.prisma_paper);
    return filter;
  }

  @Override
  public void setupControls(Context context, LinearLayout group) {
    addContrastBar(context, group, filter);
    addBrightnessBar(context, group, filter);
  }
}
