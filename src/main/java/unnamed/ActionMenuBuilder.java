/*
 * Fills the effects menu with one inflated item per effect, in a fixed order. Each item shows the
 * effect's icon and name. A tap casts the activity to FilterCallback and hands it that effect, so
 * the cast happens only at tap time and fails then if the activity does not implement it.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvidex.editor.Prisma_RotateImageView;
import com.ixvidex.editor.R;

/**
 * Fills an effects menu with one item per effect. A tap on an item hands that effect to the
 * activity, which must implement FilterCallback.
 */
public class ActionMenuBuilder {

  private final Activity activity;
  private final boolean camera;

  public ActionMenuBuilder(Activity activity, boolean camera) {
    this.activity = activity;
    this.camera = camera;
  }

  public void addAllItems(LinearLayout menu) {
    // The first item is the camera's default adjustable effect on the camera screen, and no effect
    // otherwise.
    addItem(menu, camera ? new DefaultCameraFilter(activity) : new NoneFilter());
    addItem(menu, new BwPlusFilter());
    addItem(menu, new CrazyFilter(activity));
    addItem(menu, new LivelyFilter(activity));
    addItem(menu, new NoirFilter(activity));
    addItem(menu, new OilFilter(activity));
    addItem(menu, new PaintFilter(activity));
    addItem(menu, new PopFilter());
    addItem(menu, new StampFilter(activity));
    addItem(menu, new SubtleFilter(activity));
    addItem(menu, new ToonFilter(activity));
    addItem(menu, new WatercolorFilter(activity));
  }

  private void addItem(LinearLayout menu, final BaseFilter effect) {
    // The item is inflated against the menu so it gets the menu's layout params, but it is not
    // attached; addView below adds it.
    View item = LayoutInflater.from(activity).inflate(R.layout.prisma_menu_item, menu, false);
    ((Prisma_RotateImageView) item.findViewById(R.id.prisma_menuImage)).setImageResource(effect.getIcon());
    ((TextView) item.findViewById(R.id.prisma_menuText)).setText(effect.getName());
    // The listener captures the final effect, so each item passes its own effect instance.
    item.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((FilterCallback) activity).onFilterChosen(effect);
      }
    });
    menu.addView(item);
  }
}
