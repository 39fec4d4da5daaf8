package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvidex.editor.R;

/**
 * The camera screen's starting effect: the picture as it is, with contrast, saturation and
 * brightness to adjust.
 */
public class DefaultCameraFilter extends BaseFilter {

  public DefaultCameraFilter(Context context) {
    name = "default";
    filter = createFilter(context);
    icon = R.drawable.prisma_nofilter;
  }

  @Override
  public GlFilter createFilter(Context context) {
    filter = new ColorAdjustGlFilter();
    return filter;
  }

  @Override
  public void setupControls(Context context, LinearLayout group) {
    addContrastBar(context, group, filter);
    addSaturationBar(context, group, filter);
    addBrightnessBar(context, group, filter);
  }
}
