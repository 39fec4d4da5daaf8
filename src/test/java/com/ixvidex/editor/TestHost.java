package com.ixvidex.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import unnamed.FilterNode;

/**
 * The host's part in tests: GL views never call their renderer under Robolectric.
 */
final class TestHost {

  /** Draws one frame through the activity's graph, as the GL thread would. */
  static void drawFrame(Activity activity) {
    GLSurfaceView view = activity.findViewById(R.id.prisma_preview);
    GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
    renderer.onSurfaceChanged(null, 320, 480);
    renderer.onDrawFrame(null);
    shadowOf(Looper.getMainLooper()).idle();
  }

  static List<FilterNode> targets(FilterNode node) {
    return ReflectionHelpers.getField(node, "targets");
  }

  static <T> T field(Object owner, String name) {
    return ReflectionHelpers.getField(owner, name);
  }
}
