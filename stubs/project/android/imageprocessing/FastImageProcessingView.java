/*
 * Stand-in for the GL view of an outside image-processing library that is not served by any
 * package registry: a plain GLSurfaceView that renders the project's own RenderPipeline (GLES 2.0,
 * drawn only when a render is requested).
 */
package project.android.imageprocessing;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import unnamed.RenderPipeline;

public class FastImageProcessingView extends GLSurfaceView {

  public FastImageProcessingView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPipeline(RenderPipeline pipeline) {
    setEGLContextClientVersion(2);
    setRenderer(pipeline);
    setRenderMode(RENDERMODE_WHEN_DIRTY);
  }
}
