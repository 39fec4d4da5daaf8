package com.ixvidex.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as the Android host: the manifest's launcher activity from the
 * launcher intent, then the editor on the image named by -Dimage. Each window is written as a PNG
 * under target/. Run it with: mvn -B test -Dtest=AppStart -Dimage=/path/to/picture.jpg
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    // The host's part: the media stand-in learns the shutter sound's length.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    Context context = RuntimeEnvironment.getApplication();
    Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Class<? extends Activity> launcherClass =
            Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
    Activity camera = Robolectric.buildActivity(launcherClass, launcher).setup().get();
    show(camera, "camera.png");

    String image = System.getProperty("image");
    if (image != null) {
      Intent edit = new Intent(context, Prisma_ImageviewActivity.class)
              .putExtra("path", new File(image).getAbsolutePath());
      show(Robolectric.buildActivity(Prisma_ImageviewActivity.class, edit).setup().get(), "editor.png");
    }
  }

  /**
   * Writes the window as a PNG, then draws a frame through the graph: GL views never call their
   * renderer under Robolectric, so the host does. GL draws nothing here, so the PNG is taken first,
   * while the editor still shows the loaded picture rather than the blank read-back.
   */
  private static void show(Activity activity, String name) throws Exception {
    View window = activity.getWindow().getDecorView();
    Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(shot));
    File file = new File("target", name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    GLSurfaceView view = activity.findViewById(R.id.prisma_preview);
    GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
    renderer.onDrawFrame(null);
    System.out.println(activity.getClass().getSimpleName() + " written to " + file.getAbsolutePath());
  }
}
