/*
 * Subtle effect: a GrayscaleGroupFilter on its LookupBlendFilter branch, with no sliders because
 * setupControls is not overridden.
 */
package unnamed;

import android.content.Context;

import com.ixvidex.editor.R;

public class SubtleFilter extends BaseFilter {

  public SubtleFilter(Context context) {
    name = "subtle";
    filter = createFilter(context);
    icon = R.drawable.prisma_mild;
  }

  @Override
  public GlFilter createFilter(Context context) {
    filter = new GrayscaleGroupFilter(true);
    return filter;
  }
}
