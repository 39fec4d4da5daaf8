/*
 * Opens the image editor on a blank 40x30 JPEG and walks the effects menu in order. Each item must
 * carry the expected label and must replace the shown bitmap with a new one, still 40 wide, after
 * one drawn frame. Then the settings button opens that effect's panel, and each slider in it must
 * move one of four filter parameters to the slider's new position. A second click closes the panel
 * before the next item.
 */
package com.ixvidex.editor;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.SeekBar;
import android.widget.TextView;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BaseFilter;
import unnamed.GlFilter;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
  /**
   * Labels in menu order; the index of each label is the child index it must match.
   */
  static final String[] EFFECTS = {"none", "b&w plus", "crazy", "lively", "noir", "oil", "paint",
      "pop", "stamp", "subtle", "toon", "watercolor"};
  /**
   * The parameters a slider may drive. All four are checked because the test does not know which
   * key a given slider controls.
   */
  static final String[] KEYS = {BaseFilter.CONTRAST, BaseFilter.BRIGHTNESS, BaseFilter.LEVELS,
      BaseFilter.SATURATION};

  static Bitmap shown(Prisma_ImageviewActivity a) {
    return ((FastBitmapDrawable) a.imageView.getDrawable()).getBitmap();
  }

  @Test
  public void eachEffectRendersAndEachSliderMovesItsKey() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.jpg");
    try (var out = new FileOutputStream(file)) {
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
          .compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    Intent intent = new Intent().putExtra("path", file.getPath()).putExtra("orientation", 0);
    var a = Robolectric.buildActivity(Prisma_ImageviewActivity.class, intent).setup().get();
    assertEquals(EFFECTS.length, a.effectsMenu.getChildCount());
    for (int i = 0; i < EFFECTS.length; i++) {
      var item = a.effectsMenu.getChildAt(i);
      String name = EFFECTS[i];
      assertEquals(name, ((TextView) item.findViewById(R.id.prisma_menuText)).getText().toString());
      item.performClick();
      Bitmap before = shown(a);
      TestHost.drawFrame(a);
      // Passing the name as the message identifies the effect that failed; the bitmap must be a
      // new object after the frame.
      assertNotSame(name, before, shown(a));
      assertEquals(name, 40, shown(a).getWidth());
      GlFilter filter = TestHost.field(a, "currentFilter");
      a.findViewById(R.id.prisma_settings).performClick();
      for (int j = 0; j < a.settingsView.getChildCount(); j++) {
        SeekBar bar = a.settingsView.getChildAt(j).findViewById(R.id.prisma_seekbar);
        // Children without a seek bar are skipped; only sliders are checked.
        if (bar == null) {
          continue;
        }
        // Moves to 7, or to 3 when the bar already sits at 7, so setProgress always changes the
        // value.
        int to = bar.getProgress() == 7 ? 3 : 7;
        float[] was = new float[KEYS.length];
        for (int k = 0; k < KEYS.length; k++) {
          was[k] = filter.getParam(KEYS[k]);
        }
        bar.setProgress(to);
        boolean moved = false;
        for (int k = 0; k < KEYS.length; k++) {
          float now = filter.getParam(KEYS[k]);
          // A key counts as moved only if it now equals the target and did not before, so a key
          // that already held the target cannot pass the check.
          moved |= Math.abs(now - to) < 0.01 && Math.abs(was[k] - to) >= 0.01;
        }
        assertTrue(name + " slider " + j, moved);
      }
      a.findViewById(R.id.prisma_settings).performClick();
    }
  }
}
