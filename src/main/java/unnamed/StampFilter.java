/*
 * Stamp effect on a ComicsFilter with only a contrast slider, though that group forwards any key
 * to its colour stage.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvidex.editor.R;

public class StampFilter extends BaseFilter {

  public StampFilter(Context context) {
    name = "stamp";
    filter = createFilter(context);
    icon = R.drawable.prisma_stamp;
  }

  @Override
  public GlFilter createFilter(Context context) {
    filter = new ComicsFilter(context);
    return filter;
  }

  @Override
  public void setupControls(Context context, LinearLayout group) {
    addContrastBar(context, group, filter);
  }
}
