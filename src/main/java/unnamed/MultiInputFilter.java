package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A filter with several inputs. It keeps the texture each input sends and renders once every
 * input has sent one, binding input i as u_Texture{i}. Its size is that of input 0.
 */
public class MultiInputFilter extends GlFilter {
  protected final List<FilterNode> inputs = new ArrayList<FilterNode>();
  private final int[] textures;

  public MultiInputFilter(int inputCount) {
    textures = new int[inputCount];
  }

  @Override
  protected int getInputCount() {
    return textures.length;
  }

  public void setInput(FilterNode input, int index) {
    while (inputs.size() <= index) {
      inputs.add(null);
    }
    inputs.set(index, input);
  }

  public void clearInputs() {
    inputs.clear();
    Arrays.fill(textures, 0);
  }

  @Override
  public void draw(int texture, FilterNode source, boolean last) {
    int index = inputs.indexOf(source);
    if (index < 0 || index >= textures.length) {
      return;
    }
    textures[index] = texture;
    if (index == 0) {
      setInputSize(source.getWidth(), source.getHeight());
    }
    for (int received : textures) {
      if (received == 0) {
        return;
      }
    }
    int output = renderToTexture(textures);
    Arrays.fill(textures, 0);
    deliver(output, last);
  }

  /**
   * A shader for two-input blends: rgb is the blend expression of base (input 0) and layer
   * (input 1), alpha is the base's.
   */
  protected static String blendShader(String blend) {
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "uniform sampler2D u_Texture1;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main(){\n" +
            "  vec4 base = texture2D(u_Texture0, v_TexCoord);\n" +
            "  vec3 layer = texture2D(u_Texture1, v_TexCoord).rgb;\n" +
            "  gl_FragColor = vec4(" + blend + ", base.a);\n" +
            "}\n";
  }
}
