/*
 * Base class for the selectable effects. Each subclass sets name, icon and filter in its
 * constructor, usually through createFilter, and may override setupControls to add slider rows to
 * a LinearLayout. The add...Bar helpers all go through createSeekBarView, which inflates a row and
 * seeds the slider from filter.getParam under a key. Each slider move is written back with
 * setParam, and then the hosting activity is asked to redraw. The key strings are what GlFilter
 * subclasses match in setParam and getParam.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ixvidex.editor.Prisma_ImageviewActivity;
import com.ixvidex.editor.R;

public abstract class BaseFilter {

  public static String SATURATION = "SATURATION";
  public static String GAMMA = "GAMMA";
  public static String CONTRAST = "CONTRAST";
  public static String BRIGHTNESS = "BRIGHTNESS";
  public static String LEVELS = "LEVELS";
  public static int MODE_SINGLE = 1;
  public static int MODE_DUAL = 2;
  public static int MODE_TRIPLE = 3;
  protected int icon;
  protected GlFilter filter;
  protected String name;

  public String getName() {
    return name;
  }

  public GlFilter getFilter() {
    return filter;
  }

  public int getIcon() {
    return icon;
  }

  /**
   * Default returns null and leaves filter unset; subclasses override it to build, store and
   * return their GlFilter.
   */
  public GlFilter createFilter(Context context) {
    return null;
  }

  /**
   * No controls by default, so effects that do not override it show no sliders.
   */
  public void setupControls(Context context, LinearLayout group) {
  }

  protected void addContrastBar(Context context, LinearLayout group, final GlFilter filter) {
    View seekbar = createSeekBarView(context, filter, 10, R.drawable.prisma_contrast, CONTRAST);
    group.addView(seekbar);
  }

  protected void addBrightnessBar(Context context, LinearLayout group, final GlFilter filter) {
    View seekbar = createSeekBarView(context, filter, 10, R.drawable.prisma_brightness, BRIGHTNESS);
    group.addView(seekbar);
  }

  protected void addLevelsBar(Context context, LinearLayout group, final GlFilter filter) {
    View seekbar = createSeekBarView(context, filter, 10, R.drawable.prisma_levels, LEVELS);
    group.addView(seekbar);
  }

  protected void addSaturationBar(Context context, LinearLayout group, final GlFilter filter) {
    // Saturation gets twice the range of the other bars, 0 to 20, so through ColorAdjustGlFilter's
    // 0.1 scale the midpoint 10 is saturation 1.0.
    View seekbar = createSeekBarView(context, filter, 20, R.drawable.prisma_saturation, SATURATION);
    group.addView(seekbar);
  }

  protected View createSeekBarView(final Context context, final GlFilter filter, int max, int iconRes, final String key) {
    LinearLayout view = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.prisma_settingsbar, null, false);
    final SeekBar seekbar = view.findViewById(R.id.prisma_seekbar);
    ImageView icon = view.findViewById(R.id.prisma_icon);
    icon.setImageResource(iconRes);

    // The cast truncates the float from getParam: ColorAdjustGlFilter's default contrast 1.0 reads
    // back as 3.33, so the slider starts at 3.
    seekbar.setProgress((int) filter.getParam(key));
    seekbar.getProgressDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
    seekbar.getThumb().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
    seekbar.setMax(max);
    // The listener is attached only after progress and max are set, so those setup calls do not
    // write back into the filter.
    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is passed unscaled; each filter's setParam maps the 0..max integer into its own
        // units.
        filter.setParam(key, progress);
        // Only a Prisma_ImageviewActivity host gets a redraw; with any other context the parameter
        // still changes but the preview is not refreshed.
        if (context instanceof Prisma_ImageviewActivity) {
          ((Prisma_ImageviewActivity) context).refreshPreview();
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    return view;
  }
}
