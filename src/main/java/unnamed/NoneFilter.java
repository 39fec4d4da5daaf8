/*
 * No-op effect wrapping a PassthroughFilter; it keeps BaseFilter's empty setupControls, so no
 * sliders appear.
 */
package unnamed;

import android.content.Context;

import com.ixvidex.editor.R;

public class NoneFilter extends BaseFilter {

  public NoneFilter() {
    name = "none";
    filter = createFilter(null);
    icon = R.drawable.prisma_nofilter;
  }

  @Override
  public GlFilter createFilter(Context context) {
    filter = new PassthroughFilter();
    return filter;
  }
}
