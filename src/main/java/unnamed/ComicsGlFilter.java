package unnamed;

import java.util.Locale;

/**
 * Gives each pixel the nearest colour of a palette. The palette is text with one #RRGGBB colour
 * a line, set with setData before the first draw, which builds the shader from it.
 */
public class ComicsGlFilter extends GlFilter {
  private String palette = "";

  public void setData(String text) {
    StringBuilder calls = new StringBuilder();
    for (String line : text.split("\n")) {
      line = line.trim();
      if (line.matches("#[0-9A-Fa-f]{6}")) {
        int rgb = Integer.parseInt(line.substring(1), 16);
        calls.append(String.format(Locale.US, "  consider(vec3(%f, %f, %f));\n",
                (rgb >> 16) / 255f, (rgb >> 8 & 0xff) / 255f, (rgb & 0xff) / 255f));
      }
    }
    palette = calls.toString();
  }

  @Override
  protected String getFragmentShader() {
    // Every distance in the unit cube is below 2.0, so the first palette colour always replaces
    // the input colour.
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "varying vec2 v_TexCoord;\n" +
            "vec3 color;\n" +
            "vec3 nearest;\n" +
            "float nearestDistance;\n" +
            "void consider(vec3 candidate){\n" +
            "  float d = distance(color, candidate);\n" +
            "  if (d < nearestDistance) {\n" +
            "    nearestDistance = d;\n" +
            "    nearest = candidate;\n" +
            "  }\n" +
            "}\n" +
            "void main(){\n" +
            "  vec4 texel = texture2D(u_Texture0, v_TexCoord);\n" +
            "  color = texel.rgb;\n" +
            "  nearest = color;\n" +
            "  nearestDistance = 2.0;\n" +
            palette +
            "  gl_FragColor = vec4(nearest, texel.a);\n" +
            "}\n";
  }
}
