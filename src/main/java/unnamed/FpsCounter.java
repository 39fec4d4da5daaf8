package unnamed;

import android.os.SystemClock;
import android.util.Log;

/**
 * The screen output: draws every frame it receives onto the view at the pipeline's surface size
 * and logs the frames per second.
 */
public class FpsCounter extends GlFilter {
  private final RenderPipeline pipeline;
  private int frames;
  private long periodStart = SystemClock.elapsedRealtime();

  public FpsCounter(RenderPipeline pipeline) {
    this.pipeline = pipeline;
    // Graph textures hold the image's first row at the bottom; the screen shows it at the top.
    flipVertical = true;
  }

  @Override
  public void draw(int texture, FilterNode source, boolean last) {
    renderTo(0, pipeline.getWidth(), pipeline.getHeight(), texture);
    frames++;
    long now = SystemClock.elapsedRealtime();
    if (now - periodStart >= 1000) {
      Log.d("FpsCounter", frames * 1000f / (now - periodStart) + " fps");
      frames = 0;
      periodStart = now;
    }
  }
}
