package unnamed;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of the GL view. Each frame it first releases the filters queued for destruction,
 * then, unless paused, lets every root node draw and hand its frame down the graph.
 */
public class RenderPipeline implements GLSurfaceView.Renderer {
  private final List<FilterNode> rootRenderers = new CopyOnWriteArrayList<FilterNode>();
  private final List<FilterNode> filtersToDestroy = new ArrayList<FilterNode>();
  private volatile boolean rendering;
  private int width;
  private int height;

  public void addRootRenderer(FilterNode root) {
    rootRenderers.add(root);
  }

  public void startRendering() {
    rendering = true;
  }

  public void pauseRendering() {
    rendering = false;
  }

  /**
   * The filter is released on the GL thread before the next frame, since GL objects can only be
   * freed there.
   */
  public void addFilterToDestroy(FilterNode filter) {
    synchronized (filtersToDestroy) {
      filtersToDestroy.add(filter);
    }
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    GLES20.glClearColor(0f, 0f, 0f, 1f);
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    this.width = width;
    this.height = height;
    GLES20.glViewport(0, 0, width, height);
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    synchronized (filtersToDestroy) {
      for (FilterNode filter : filtersToDestroy) {
        filter.release();
      }
      filtersToDestroy.clear();
    }
    if (!rendering) {
      return;
    }
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    for (FilterNode root : rootRenderers) {
      root.drawFrame();
    }
  }
}
