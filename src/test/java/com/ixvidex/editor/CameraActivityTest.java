/*
 * Robolectric tests drive the camera activity through clicks, key presses, its orientation
 * listener and a small gallery provider, then check its filter graph, saved JPEGs and their EXIF
 * tags, and the intents it starts. setUp builds a fresh activity for each test, and the helpers
 * read private fields by reflection through TestHost. A saved picture only shows up on disk after
 * a frame is drawn. So every test that saves goes through shoot: it takes the shot, checks that
 * the file is not there yet, draws one frame by hand, and then expects the file to exist.
 */
package com.ixvidex.editor;

import static com.ixvidex.editor.Prisma_CameraActivity.roundOrientation;
import static com.ixvidex.editor.TestHost.field;
import static com.ixvidex.editor.TestHost.targets;
import static android.media.ExifInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
  private ActivityController<Prisma_CameraActivity> controller;
  private Prisma_CameraActivity a;

  @Before
  public void setUp() {
    // Gives every media source a 100 ms duration and no preparation delay, so the shadow
    // MediaPlayer behind the shutter sound can be prepared and played.
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    // setup() runs create, start, postCreate, resume and visible, so the camera input, effects
    // menu and graph already exist when each test body starts.
    controller = Robolectric.buildActivity(Prisma_CameraActivity.class).setup();
    a = controller.get();
  }

  private void click(int id) {
    a.findViewById(id).performClick();
  }

  private void key(int code) {
    a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
  }

  private FilterNode camera() {
    return field(a, "cameraInput");
  }

  private GlFilter current() {
    return field(a, "currentFilter");
  }

  /**
   * List equality keeps order: the camera input must feed exactly the current filter, and that
   * filter must feed the fps counter first and the image saver second.
   */
  private void assertGraph() {
    assertEquals(List.of(current()), targets(camera()));
    assertEquals(List.<FilterNode>of(field(a, "fpsCounter"), a.imageSaver), targets(current()));
  }

  private void assertShareAndView(int visibility) {
    assertEquals(visibility, a.shareButton.getVisibility());
    assertEquals(visibility, a.viewButton.getVisibility());
  }

  private void assertPanelOpen(boolean open) {
    assertEquals(open ? View.VISIBLE : View.GONE, a.settingsView.getVisibility());
    assertEquals(open ? View.GONE : View.VISIBLE, a.effectsMenu.getVisibility());
  }

  private String snap() {
    return shoot(() -> click(R.id.prisma_snap));
  }

  /**
   * The activity records lastSavedPath as soon as the shot is taken, but the file is written only
   * while a frame is drawn; the check before drawFrame ties the write to rendering.
   */
  private String shoot(Runnable shot) {
    shot.run();
    String path = a.lastSavedPath;
    assertFalse(new File(path).exists());
    TestHost.drawFrame(a);
    assertTrue(new File(path).exists());
    return path;
  }

  /**
   * Returns null when the tag is absent, which would fail the string comparisons below.
   */
  private String exif(String path, String tag) throws Exception {
    return new ExifInterface(path).getAttribute(tag);
  }

  @Test
  public void startFillsMenuAndWiresGraph() {
    assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Each label is followed by a comma, which is why the expected string ends in one.
    String names = "";
    for (int i = 0; i < a.effectsMenu.getChildCount(); i++) {
      names += ((TextView) a.effectsMenu.getChildAt(i).findViewById(R.id.prisma_menuText)).getText() + ",";
    }
    assertEquals("default,b&w plus,crazy,lively,noir,oil,paint,pop,stamp,subtle,toon,watercolor,", names);
    assertShareAndView(View.GONE);
    // The pipeline's only root renderer is the camera input; every other node is reached through
    // targets.
    assertEquals(List.of(camera()), field(field(a, "pipeline"), "rootRenderers"));
    assertTrue(camera() instanceof CameraPreview && current() instanceof ColorAdjustGlFilter);
    assertGraph();
    TestHost.drawFrame(a);
    // The width is read after one frame; 480 matches the 480x640 pictures checked later, not the
    // 320x480 surface that drawFrame reports.
    assertEquals(480, current().getWidth());
  }

  @Test
  public void menuItemRewiresGraphToThatEffect() {
    TestHost.drawFrame(a);
    GlFilter old = current();
    // Child 10 is "toon" in the menu order checked in startFillsMenuAndWiresGraph.
    a.effectsMenu.getChildAt(10).performClick();
    TestHost.drawFrame(a);
    assertTrue(current() instanceof ToonGlFilter);
    assertGraph();
    assertEquals(640, current().getHeight());
    // After the next frame, the replaced filter has no targets left and its GL program handle is
    // back to 0, so it is unhooked and released.
    assertTrue(targets(old).isEmpty());
    assertEquals(0, (int) field(old, "program"));
  }

  @Test
  public void adjustmentsShowSlidersThatMoveTheParameter() {
    click(R.id.prisma_adjustments);
    assertPanelOpen(true);
    // The default filter's settings panel has three children; the third is the brightness slider,
    // whose progress becomes the parameter value unchanged (8 gives 8).
    assertEquals(3, a.settingsView.getChildCount());
    ((SeekBar) a.settingsView.getChildAt(2).findViewById(R.id.prisma_seekbar)).setProgress(8);
    assertEquals(8, current().getParam(BaseFilter.BRIGHTNESS), 0.01);
    click(R.id.prisma_adjustments);
    assertPanelOpen(false);
    // The panel is reopened so that Back has something to close; Back must hide it and leave the
    // activity running.
    click(R.id.prisma_adjustments);
    key(KeyEvent.KEYCODE_BACK);
    assertPanelOpen(false);
    assertFalse(a.isFinishing());
  }

  @Test
  public void snapAndVolumeKeysWritePictures() throws Exception {
    Runnable[] shots = {() -> click(R.id.prisma_snap),
        () -> key(KeyEvent.KEYCODE_VOLUME_UP), () -> key(KeyEvent.KEYCODE_VOLUME_DOWN)};
    for (Runnable shot : shots) {
      // Keeps the previous player, because each shot must create a new MediaPlayer and start it
      // playing.
      var last = a.shutterSound;
      String path = shoot(shot);
      assertEquals("" + a.exifOrientation, exif(path, TAG_ORIENTATION));
      assertEquals("480x640", exif(path, TAG_IMAGE_WIDTH) + "x" + exif(path, TAG_IMAGE_LENGTH));
      assertTrue(ShadowToast.getTextOfLatestToast().contains(path));
      assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
      assertNotSame(last, a.shutterSound);
      assertTrue(shadowOf(a.shutterSound).isReallyPlaying());
    }
    assertShareAndView(View.VISIBLE);

    // The sound preference is written before a second activity is built, since only the new
    // activity's startup is checked; with sounds off no player is created.
    PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("play_sounds", false).commit();
    a = Robolectric.buildActivity(Prisma_CameraActivity.class).setup().get();
    snap();
    assertNull(a.shutterSound);
  }

  @Test
  public void viewOpensLastPicture() {
    String path = snap();
    click(R.id.prisma_viewit);
    Intent view = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse("file://" + path), view.getData());
    assertEquals("image/*", view.getType());
  }

  @Test
  public void shareSendsLastPicture() {
    String path = snap();
    click(R.id.prisma_share);
    Intent chooser = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The share goes through a chooser, and the real ACTION_SEND intent travels in its
    // EXTRA_INTENT.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    assertEquals(Uri.parse("file://" + path), send.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void turnTogglesMirroring() {
    // The converter is read once; each click on turn flips its mirrored flag.
    Object converter = field(camera(), "converter");
    click(R.id.prisma_turn);
    assertTrue((boolean) field(converter, "mirrored"));
    click(R.id.prisma_turn);
    assertFalse((boolean) field(converter, "mirrored"));
  }

  @Test
  public void orientationRotatesViewsAndSetsExif() throws Exception {
    // The orientation listener lives on the Application object, so it can still be called after
    // the activity is destroyed.
    OrientationEventListener listener = field(a.getApplication(), "orientationListener");
    View icon = a.effectsMenu.getChildAt(0).findViewById(R.id.prisma_menuImage);
    // Pairs of device degrees and the expected EXIF orientation code: 90 gives 6, 270 gives 8, 180
    // gives 3, all standard EXIF rotation codes.
    for (int[] c : new int[][] {{90, 6}, {270, 8}, {180, 3}}) {
      listener.onOrientationChanged(c[0]);
      // Runs the main-looper work due in the next two seconds, so the view rotations are read only
      // after that work has run.
      ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
      // Buttons and menu icons turn against the device, by the negative of its angle.
      assertEquals(-c[0], a.turnButton.getRotation(), 0.01);
      assertEquals(-c[0], icon.getRotation(), 0.01);
      assertEquals("" + c[1], exif(snap(), TAG_ORIENTATION));
    }
    // With the display at ROTATION_270, a device angle of 180 yields EXIF 6, the same code as 90
    // above, which fits adding the display's 270: 180 + 270 = 450, and 450 - 360 = 90.
    shadowOf(a.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
    listener.onOrientationChanged(180);
    assertEquals("6", exif(snap(), TAG_ORIENTATION));
    // After destroy, a new listener event must leave exifOrientation at its last value, 6.
    controller.pause().stop().destroy();
    listener.onOrientationChanged(0);
    assertEquals(6, a.exifOrientation);
  }

  /**
   * A 360x640 dp screen; at the default density, a 480-wide camera frame fitted to 360 px gives
   * 360 * 640 / 480 = 480 px of preview height.
   */
  @Test
  @Config(qualifiers = "w360dp-h640dp")
  public void pauseAndResumeReopenCameraAndRebuildGraph() {
    Camera before = field(camera(), "camera");
    GlFilter old = current();
    controller.pause();
    // Pausing must release the camera. Resuming must open a new camera and build a new current
    // filter, wired the same way.
    assertTrue(shadowOf(before).isReleased());
    controller.resume();
    assertNotSame(before, field(camera(), "camera"));
    assertNotSame(old, current());
    assertGraph();
    assertEquals(480, a.findViewById(R.id.prisma_preview).getLayoutParams().height);
    // Saving must still work on the rebuilt graph.
    snap();
  }

  @Test
  public void tapAsksCameraToFocus() {
    View preview = a.findViewById(R.id.prisma_preview);
    // A down and an up at the same point 10 ms apart form a tap, which must request autofocus on
    // the open camera.
    preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    preview.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
    assertTrue(shadowOf((Camera) field(camera(), "camera")).hasRequestedAutoFocus());
  }

  private void pick(String uri) {
    click(R.id.prisma_gallery);
    IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    // The camera activity uses request code 1 for its gallery pick.
    assertEquals(1, pick.requestCode);
    // Clears the pick intent from the queue, so that after the result arrives,
    // getNextStartedActivity sees only what the result started.
    shadowOf(a).clearNextStartedActivities();
    shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
  }

  @Test
  public void galleryPickOpensEditor() {
    Robolectric.setupContentProvider(Pictures.class, "pics");
    pick("content://pics/1");
    Intent editor = shadowOf(a).getNextStartedActivity();
    assertEquals(Prisma_ImageviewActivity.class.getName(), editor.getComponent().getClassName());
    // The path comes from the provider's _data column and the orientation from its orientation
    // column.
    assertEquals("/pics/p.jpg", editor.getStringExtra("path"));
    assertEquals(90, editor.getIntExtra("orientation", -1));
    pick("content://none/1");
    assertEquals("Could not load image", ShadowToast.getTextOfLatestToast());
    // A failed lookup shows a toast and starts no editor.
    assertNull(shadowOf(a).getNextStartedActivity());
  }

  @Test
  public void roundOrientationSnapsToNearestQuarter() {
    // Angles snap to the nearest multiple of 90, with ties going up: 44 gives 0 and 45 gives 90.
    // 314 gives 270, and 315 wraps from 360 back to 0.
    assertEquals(0, roundOrientation(44));
    assertEquals(90, roundOrientation(45));
    assertEquals(270, roundOrientation(314));
    assertEquals(0, roundOrientation(315));
  }

  public static class Pictures extends ContentProvider {
    /**
     * Ignores every argument and always returns the same single row; the other provider methods
     * are never used by these tests.
     */
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "orientation"});
      cursor.addRow(new Object[] {"/pics/p.jpg", 90});
      return cursor;
    }
    public boolean onCreate() { return true; }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }
}
