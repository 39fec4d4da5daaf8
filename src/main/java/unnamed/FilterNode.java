package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A node of the render graph. A node hands each texture it produces to its targets, which receive
 * it in draw together with the node that sent it.
 */
public abstract class FilterNode {
  // Targets are changed on the UI thread while the GL thread walks them.
  protected final List<FilterNode> targets = new CopyOnWriteArrayList<FilterNode>();
  protected int width;
  protected int height;
  // Quarter turns clockwise applied to the output; odd turns swap width and height.
  protected int orientation;

  public void addTarget(FilterNode target) {
    if (!targets.contains(target)) {
      targets.add(target);
    }
  }

  public void removeTarget(FilterNode target) {
    targets.remove(target);
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public void setOrientation(int quarterTurns) {
    orientation = quarterTurns;
  }

  /**
   * Receives a texture from source. last tells whether the texture holds a new frame.
   */
  public void draw(int texture, FilterNode source, boolean last) {
  }

  /**
   * Draws one frame when this node is a root of the pipeline.
   */
  public void drawFrame() {
  }

  /**
   * Frees the GL objects this node holds; a later draw builds them again.
   */
  public void release() {
  }

  protected void deliver(int texture, boolean last) {
    for (FilterNode target : targets) {
      target.draw(texture, this, last);
    }
  }
}
