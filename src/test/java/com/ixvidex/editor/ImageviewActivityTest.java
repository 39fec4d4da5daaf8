/*
 * Robolectric tests open the image editor activity on a solid red 40x30 JPEG, which is written to
 * the cache directory before each test. They check loading, effect choice, rotation, the settings
 * sliders and tint bar, saving, sharing, gallery picks and Back. The helpers read private fields
 * through TestHost, draw frames by hand, and idle the main looper after each click, so posted work
 * has run. renderRequested reads and clears the GL view's render-request flag, which lets a test
 * check that one given change asked for a redraw.
 */
package com.ixvidex.editor;

import static com.ixvidex.editor.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.SeekBar;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class ImageviewActivityTest {
  private String path;

  @Before
  public void writeImage() throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.jpg");
    var bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    // The red fill lets the load test check pixel colour after the JPEG round trip.
    bitmap.eraseColor(Color.RED);
    try (var out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    path = file.getPath();
  }

  Prisma_ImageviewActivity open(Intent intent) {
    return Robolectric.buildActivity(Prisma_ImageviewActivity.class, intent).setup().get();
  }

  Prisma_ImageviewActivity open() {
    return open(new Intent().putExtra("path", path).putExtra("orientation", 0));
  }

  Bitmap shown(Prisma_ImageviewActivity a) {
    return ((FastBitmapDrawable) a.imageView.getDrawable()).getBitmap();
  }

  /**
   * Idles the main looper after the click, so work the click posts is done before any assertion.
   */
  void click(Activity a, int id) {
    a.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  GlFilter choose(Prisma_ImageviewActivity a, int item) {
    a.effectsMenu.getChildAt(item).performClick();
    return field(a, "currentFilter");
  }

  /**
   * The image input must feed only the filter, and the filter must feed the file saver first and
   * the bitmap listener second.
   */
  void assertWired(Prisma_ImageviewActivity a, GlFilter filter) {
    assertEquals(List.of(filter), targets(field(a, "imageRenderer")));
    assertEquals(List.<Object>of(a.fileSaver, field(a, "bitmapListener")), targets(filter));
  }

  // The GL view's pending render request: the host's GL thread never takes it.
  boolean renderRequested(Activity a) {
    var thread = field(a.findViewById(R.id.prisma_preview), "mGLThread");
    boolean requested = field(thread, "mRequestRender");
    // Clears the flag, so the next call reports only requests made after this one.
    ReflectionHelpers.setField(thread, "mRequestRender", false);
    return requested;
  }

  @Test
  public void opensImageIntoGraph() {
    var a = open();
    var loaded = shown(a);
    assertEquals(40, loaded.getWidth());
    assertEquals(30, loaded.getHeight());
    // Checked as above 200 rather than exactly 255 because JPEG compression is lossy.
    assertTrue(Color.red(loaded.getPixel(20, 15)) > 200);
    // setDegree swaps the shown bitmap's sides: 90 makes it 30 wide, and 180 makes it 40 wide
    // again.
    a.imageView.setDegree(90);
    assertEquals(30, shown(a).getWidth());
    a.imageView.setDegree(180);
    assertEquals(40, shown(a).getWidth());
    FilterNode input = field(a, "imageRenderer");
    assertEquals(List.of(input), field(field(a, "pipeline"), "rootRenderers"));
    GlFilter filter = field(a, "currentFilter");
    assertTrue(filter instanceof PassthroughFilter);
    assertWired(a, filter);

    // With invalid data disallowed, decoding a missing file fails instead of yielding a
    // placeholder bitmap, so the load error path is reached.
    ShadowBitmapFactory.setAllowInvalidImageData(false);
    a = open(new Intent().putExtra("path", path + ".gone"));
    assertEquals("Problem loading image", ShadowToast.getTextOfLatestToast());
    assertTrue(a.isFinishing());
  }

  @Test
  public void effectReplacesFilterAndShowsResult() {
    var a = open();
    GlFilter old = field(a, "currentFilter");
    // Index 4 is "noir"; the factory must name it and hand back the very filter now in the graph.
    GlFilter noir = choose(a, 4);
    assertEquals("noir", a.effectFactory.getName());
    assertSame(a.effectFactory.getFilter(), noir);
    assertWired(a, noir);
    assertTrue(targets(old).isEmpty());
    Bitmap before = shown(a);
    drawFrame(a);
    assertNotSame(before, shown(a));
  }

  @Test
  public void settingsSlidersAndBwTint() {
    var a = open();
    click(a, R.id.prisma_settings);
    // The default pass-through filter has no settings: the panel stays hidden and empty.
    assertEquals(View.GONE, a.settingsView.getVisibility());
    assertEquals(0, a.settingsView.getChildCount());

    // Index 1 is "b&w plus", which has sliders and a tint bar.
    GlFilter bw = choose(a, 1);
    click(a, R.id.prisma_settings);
    assertEquals(View.VISIBLE, a.settingsView.getVisibility());
    assertEquals(View.GONE, a.effectsMenu.getVisibility());
    // Clears any earlier request, so the next check sees only the slider's own.
    renderRequested(a);
    ((SeekBar) a.settingsView.getChildAt(0).findViewById(R.id.prisma_seekbar)).setProgress(2);
    // Progress 2 becomes contrast 2 unchanged.
    assertEquals(2, bw.getParam(BaseFilter.CONTRAST), 0.01);
    assertTrue(renderRequested(a));

    View tintBar = a.settingsView.getChildAt(2);
    // The tint array is held by reference, so a later write by the tint bar shows up in it without
    // being read again.
    float[] tint = field(field(bw, "tintFilter"), "tint");
    float white = tint[0];
    // A touch near the right edge at mid height must change the first tint component and request a
    // render.
    tintBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
        tintBar.getWidth() - 1, tintBar.getHeight() / 2f, 0));
    assertNotEquals(white, tint[0], 0.01);
    assertTrue(renderRequested(a));
  }

  @Test
  public void rotateTurnsInputAndRebuildsEffect() {
    var a = open();
    GlFilter toon = choose(a, 10);
    // The first rotate sets EXIF orientation 8 and swaps the input to 30 wide. The effect is
    // rebuilt as a new ToonGlFilter and wired in again.
    click(a, R.id.prisma_rotate);
    FilterNode input = field(a, "imageRenderer");
    GlFilter turned = field(a, "currentFilter");
    assertEquals(8, a.exifOrientation);
    assertEquals(30, input.getWidth());
    assertNotSame(toon, turned);
    assertTrue(turned instanceof ToonGlFilter);
    assertWired(a, turned);
    drawFrame(a);
    assertEquals(30, shown(a).getWidth());

    // The second rotate gives orientation 1, width 40 again, and another new filter.
    click(a, R.id.prisma_rotate);
    assertEquals(1, a.exifOrientation);
    assertEquals(40, input.getWidth());
    assertNotSame(turned, field(a, "currentFilter"));
  }

  @Test
  public void savesOnlyOnceEditedWithExif() throws Exception {
    var a = open();
    // Only the folder of savedFilePath is used; it must stay empty until an edited image is saved.
    File dir = new File(a.savedFilePath).getParentFile();
    drawFrame(a);
    // Saving an unedited image does nothing: no toast and no file.
    click(a, R.id.prisma_save);
    assertNull(ShadowToast.getTextOfLatestToast());
    assertEquals(0, dir.list().length);

    choose(a, 2);
    click(a, R.id.prisma_rotate);
    drawFrame(a);
    click(a, R.id.prisma_save);
    String toast = ShadowToast.getTextOfLatestToast();
    assertTrue(toast.startsWith("Saved to file:"));
    // Drops the 14-character prefix "Saved to file:" to leave the path.
    String saved = toast.substring(14);
    // Exactly one file is written, 30 wide after the rotate, with EXIF orientation 8.
    assertArrayEquals(new String[] {new File(saved).getName()}, dir.list());
    assertEquals(30, BitmapFactory.decodeFile(saved).getWidth());
    assertEquals(8, exif(saved));
  }

  int exif(String file) throws Exception {
    // Returns 0 when the tag is missing.
    return new ExifInterface(file).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
  }

  Uri sharedFile(Activity a) {
    // The share intent arrives inside a chooser, so the real send intent is taken from its
    // EXTRA_INTENT.
    Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    return send.getParcelableExtra(Intent.EXTRA_STREAM);
  }

  @Test
  public void sharesOriginalThenSavedEdit() throws Exception {
    var a = open();
    click(a, R.id.prisma_share);
    // With no edits, the original input file is shared.
    assertEquals(Uri.parse("file://" + path), sharedFile(a));

    choose(a, 3);
    drawFrame(a);
    click(a, R.id.prisma_share);
    // After an effect and a frame, sharing must write the edit to savedFilePath with EXIF
    // orientation 1 and share that file.
    assertEquals(Uri.parse("file://" + a.savedFilePath), sharedFile(a));
    assertEquals(1, exif(a.savedFilePath));
  }

  public static class PickProvider extends ContentProvider {
    @Override public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
      var m = new MatrixCursor(new String[] {"_data", "orientation"});
      // Points at the JPEG written in writeImage, with orientation 90, whatever the query asks.
      m.addRow(new Object[] {getContext().getCacheDir() + "/in.jpg", 90});
      return m;
    }
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri u) { return null; }
    @Override public Uri insert(Uri u, ContentValues v) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void galleryPickReopensEditor() {
    Robolectric.setupContentProvider(PickProvider.class, "test.pick");
    var a = open();
    click(a, R.id.prisma_gallery);
    var pick = shadowOf(a).getNextStartedActivityForResult();
    // The editor picks with request code 100, not the camera activity's 1.
    assertEquals(100, pick.requestCode);
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://test.pick/1")));
    Intent reopen = shadowOf(a).getNextStartedActivity();
    assertEquals(Prisma_ImageviewActivity.class.getName(), reopen.getComponent().getClassName());
    // The flags must be exactly NEW_TASK plus CLEAR_TOP, with nothing else set.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, reopen.getFlags());
    assertEquals(path, reopen.getStringExtra("path"));
    assertEquals(90, reopen.getIntExtra("orientation", 0));
    // Opening the reopen intent with orientation 90 shows the 40x30 image turned to 30 wide.
    assertEquals(30, shown(open(reopen)).getWidth());
  }

  @Test
  public void backClosesSettingsFirst() {
    var a = open();
    choose(a, 5);
    click(a, R.id.prisma_settings);
    // The first Back only closes the settings panel and brings the menu back; the second finishes
    // the activity.
    a.onBackPressed();
    assertEquals(View.GONE, a.settingsView.getVisibility());
    assertEquals(View.VISIBLE, a.effectsMenu.getVisibility());
    assertFalse(a.isFinishing());
    a.onBackPressed();
    assertTrue(a.isFinishing());
  }
}
