/*
 * Unit tests for the filter-graph classes, run under Robolectric. A Recorder node logs the source
 * and its size for every draw call and counts drawFrame calls, and source builds a bare node of a
 * given size. The tests check how slider values map to shader fields and back, and when a
 * multi-input filter passes a frame on. They also check how a filter group routes frames and
 * releases its members, when the render pipeline frees queued filters and draws its roots, and
 * that MediaPaths hands out distinct .jpg paths.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixvidex.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GraphRulesTest {

  static class Recorder extends FilterNode {
    final List<FilterNode> sources = new ArrayList<>();
    final List<String> sizes = new ArrayList<>();
    int frames;

    @Override
    public void draw(int texture, FilterNode source, boolean last) {
      // Every draw a node passes on must carry a non-zero texture.
      assertNotEquals(0, texture);
      sources.add(source);
      sizes.add(source.getWidth() + "x" + source.getHeight());
    }

    @Override
    public void drawFrame() {
      frames++;
    }
  }

  static FilterNode source(int w, int h) {
    // An empty anonymous subclass with its size set by hand, standing for an upstream node.
    FilterNode node = new FilterNode() {};
    node.width = w;
    node.height = h;
    return node;
  }

  /**
   * Sets a slider value, checks the private field it maps to, and checks that getParam returns the
   * same slider value, proving the mapping can be reversed.
   */
  static void slide(GlFilter f, String key, String field, float val, float uniform) {
    f.setParam(key, val);
    assertEquals(key + " " + val, uniform, (float) ReflectionHelpers.getField(f, field), 1e-5f);
    assertEquals(key + " " + val, val, f.getParam(key), 1e-4f);
  }

  @Test
  public void colorAdjustSlidersMapToUniformsAndBack() {
    ColorAdjustGlFilter f = new ColorAdjustGlFilter();
    assertEquals(5f, f.getParam(BaseFilter.BRIGHTNESS), 1e-4f);
    assertEquals(10f, f.getParam(BaseFilter.SATURATION), 1e-4f);
    // Brightness maps 0..10 linearly onto -0.3..0.3, so 5 gives 0.
    slide(f, BaseFilter.BRIGHTNESS, "brightness", 0, -0.3f);
    slide(f, BaseFilter.BRIGHTNESS, "brightness", 10, 0.3f);
    slide(f, BaseFilter.BRIGHTNESS, "brightness", 5, 0f);
    // Saturation is the slider value divided by 10: 20 gives 2.
    slide(f, BaseFilter.SATURATION, "saturation", 0, 0f);
    slide(f, BaseFilter.SATURATION, "saturation", 20, 2f);
    slide(f, BaseFilter.SATURATION, "saturation", 10, 1f);
    // Contrast is 0.5 + 0.15 times the value: 0 gives 0.5, 5 gives 1.25, and 10 gives 2.
    slide(f, BaseFilter.CONTRAST, "contrast", 0, 0.5f);
    slide(f, BaseFilter.CONTRAST, "contrast", 10, 2f);
    slide(f, BaseFilter.CONTRAST, "contrast", 5, 1.25f);
    // The last slides set brightness 5 and saturation 10, so both fields are back at their neutral
    // values.
    assertEquals(0f, (float) ReflectionHelpers.getField(f, "brightness"), 1e-5f);
    assertEquals(1f, (float) ReflectionHelpers.getField(f, "saturation"), 1e-5f);
  }

  @Test
  public void halftoneComboSlidersReachItsSubFilters() {
    HalftoneComboFilter f =
        new HalftoneComboFilter(RuntimeEnvironment.getApplication(), R.drawable.prisma_paper, 4);
    // Levels 2.7 gives 5 posterize levels and 10 gives 13; the level count is an integer, yet
    // getParam still reports 10.
    f.setParam(BaseFilter.LEVELS, 2.7f);
    assertEquals(5, (int) ReflectionHelpers.getField(f.posterize, "levels"));
    f.setParam(BaseFilter.LEVELS, 10);
    assertEquals(13, (int) ReflectionHelpers.getField(f.posterize, "levels"));
    assertEquals(10f, f.getParam(BaseFilter.LEVELS), 0f);
    // Brightness drives the grey tint linearly: 0 gives 0.2 per channel and 10 gives 0.45, so each
    // step adds 0.025.
    f.setParam(BaseFilter.BRIGHTNESS, 0);
    float[] tint = ReflectionHelpers.getField(f.colorMatrix, "tint");
    assertArrayEquals(new float[] {0.2f, 0.2f, 0.2f}, tint, 1e-6f);
    f.setParam(BaseFilter.BRIGHTNESS, 10);
    assertArrayEquals(new float[] {0.45f, 0.45f, 0.45f}, tint, 1e-6f);
    assertEquals(10f, f.getParam(BaseFilter.BRIGHTNESS), 1e-4f);
    // The saturation slider drives the sharpen filter instead: 6 gives sharpness 0.6.
    f.setParam(BaseFilter.SATURATION, 6);
    assertEquals(0.6f, (float) ReflectionHelpers.getField(f.sharpenFilter, "sharpness"), 1e-6f);
    assertEquals(6f, f.getParam(BaseFilter.SATURATION), 1e-4f);
  }

  @Test
  public void multiInputHandsOnOneFrameOnceEveryInputArrived() {
    MultiInputFilter f = new MultiInputFilter(2);
    FilterNode first = source(64, 32);
    FilterNode second = source(16, 8);
    f.setInput(first, 0);
    f.setInput(second, 1);
    Recorder out = new Recorder();
    f.addTarget(out);
    // Only the first input has arrived, so nothing passes on yet.
    f.draw(5, first, true);
    // A node that is not a registered input is ignored, so out stays empty.
    f.draw(7, source(16, 8), true);
    assertEquals(0, out.sources.size());
    // The second input completes the set. One frame passes on, with f as its source and the first
    // input's size, 64x32.
    f.draw(6, second, true);
    assertEquals(List.of(f), out.sources);
    assertEquals(List.of("64x32"), out.sizes);
    // The second input alone again triggers nothing: the first must arrive again before the next
    // frame.
    f.draw(6, second, true);
    assertEquals(1, out.sources.size());
  }

  @Test
  public void filterGroupRoutesInputInAndOutputOnAndReleasesEveryMember() {
    FilterGroup group = new FilterGroup();
    GlFilter a = new GlFilter();
    GlFilter b = new GlFilter();
    GlFilter sub = new GlFilter();
    MultiInputFilter out = new MultiInputFilter(2);
    group.addFilter(a);
    group.addFilter(b);
    group.addSubFilter(sub);
    group.setOutputFilter(out);
    a.addTarget(sub);
    sub.addTarget(out);
    b.addTarget(out);
    out.setInput(sub, 0);
    out.setInput(b, 1);
    // The output filter targets the group itself, so the group's result reaches the group's own
    // targets with the group as source.
    out.addTarget(group);
    Recorder rec = new Recorder();
    group.addTarget(rec);
    sub.addTarget(rec);
    // sub hands its frame to rec directly first; the group's frame reaches rec second. Both keep
    // the 40x30 input size.
    group.draw(3, source(40, 30), true);
    assertEquals(List.of(sub, group), rec.sources);
    assertEquals(List.of("40x30", "40x30"), rec.sizes);
    GlFilter[] members = {a, b, sub, out};
    // Drawing compiled a program for every member, including the sub filter and the output filter.
    for (GlFilter m : members) {
      assertNotEquals(0, m.program);
    }
    // Releasing the group must release each of them, setting every program back to 0.
    group.release();
    for (GlFilter m : members) {
      assertEquals(0, m.program);
    }
  }

  @Test
  public void pipelineReleasesQueuedFiltersOnNextFrameAndDrawsRootsOnlyWhileRendering() {
    RenderPipeline p = new RenderPipeline();
    Recorder root = new Recorder();
    p.addRootRenderer(root);
    GlFilter f = new GlFilter();
    // Drawing once compiles f's program.
    f.draw(1, source(8, 8), true);
    p.pauseRendering();
    // A filter queued for release keeps its program until the next onDrawFrame, which frees it
    // even while rendering is paused. The paused frame does not draw the root.
    p.addFilterToDestroy(f);
    assertNotEquals(0, f.program);
    p.onDrawFrame(null);
    assertEquals(0, f.program);
    assertEquals(0, root.frames);
    f.draw(1, source(8, 8), true);
    // Once rendering has started, a frame draws the root, and f, no longer queued, keeps its new
    // program.
    p.startRendering();
    p.onDrawFrame(null);
    assertNotEquals(0, f.program);
    assertEquals(1, root.frames);
    // Pausing again stops the root from being drawn.
    p.pauseRendering();
    p.onDrawFrame(null);
    assertEquals(1, root.frames);
  }

  @Test
  public void mediaPathsGivesDistinctJpgPathsInAnExistingFolder() {
    Set<String> paths = new HashSet<>();
    // Five calls must give five distinct .jpg paths, each inside a folder that exists.
    for (int i = 0; i < 5; i++) {
      File file = new File(MediaPaths.newFilePath());
      assertTrue(file.getName().endsWith(".jpg"));
      assertTrue(file.getParentFile().isDirectory());
      paths.add(file.getPath());
    }
    assertEquals(5, paths.size());
  }
}
