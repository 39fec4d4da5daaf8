/*
 * B&w plus effect built on a BwGlFilter, with contrast and brightness sliders plus a colour bar
 * that tints the result.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixvidex.editor.Prisma_ImageviewActivity;
import com.ixvidex.editor.R;
import com.ixvidex.editor.functions.Prisma_ColorSeekBar;

public class BwPlusFilter extends BaseFilter {

  public BwPlusFilter() {
    name = "b&w plus";
    // Built without a Context; createFilter ignores it, so this effect can be made before any
    // Context exists.
    filter = createFilter(null);
    icon = R.drawable.prisma_bw;
  }

  @Override
  public GlFilter createFilter(Context context) {
    filter = new BwGlFilter();
    // Starting contrast is set before any slider exists; addContrastBar later reads it back
    // through getParam.
    filter.setParam(CONTRAST, 6);
    return filter;
  }

  @Override
  public void setupControls(final Context context, LinearLayout group) {
    addContrastBar(context, group, filter);
    addBrightnessBar(context, group, filter);

    Prisma_ColorSeekBar colorSeekBarView = new Prisma_ColorSeekBar(context);
    group.addView(colorSeekBarView);
    colorSeekBarView.setMaxValue(100);
    colorSeekBarView.setColors(R.array.prisma_material_colors);
    colorSeekBarView.setColorBarValue(0xffffffff);
    colorSeekBarView.setBarHeight(10f);
    colorSeekBarView.setThumbHeight(30f);
    colorSeekBarView.setBarMargin(10f);
    colorSeekBarView.setOnColorChangeListener(new Prisma_ColorSeekBar.OnColorChangeListener() {
      @Override
      public void onColorChanged(int bar1, int bar2, int color) {
        // Splits the packed colour into 0..255 channels and drops alpha, so 0xFF3366CC gives r 51,
        // g 102, b 204; the cast below depends on createFilter having stored a BwGlFilter.
        int r = (color & 0x00ff0000) >> 16;
        int g = (color & 0x0000ff00) >> 8;
        int b = (color & 0x000000ff);
        ((BwGlFilter) filter).setTint(r, g, b);
        if (context instanceof Prisma_ImageviewActivity) {
          ((Prisma_ImageviewActivity) context).refreshPreview();
        }
      }
    });
  }
}
