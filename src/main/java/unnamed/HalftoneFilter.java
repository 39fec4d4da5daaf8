package unnamed;

import android.opengl.GLES20;

/**
 * A halftone: a grid of dots on white whose size grows as the tone at input 1 darkens, each dot
 * filled with the colour of input 0 at its centre. The grid has CELLS dots across the width.
 */
public class HalftoneFilter extends MultiInputFilter {
  private static final float CELLS = 80f;
  private int cellsLocation;

  public HalftoneFilter() {
    super(2);
  }

  @Override
  protected String getFragmentShader() {
    // A dot's area follows the darkness: a full-dark dot reaches the cell's corners.
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "uniform sampler2D u_Texture1;\n" +
            "uniform vec2 u_Cells;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main(){\n" +
            "  vec2 cell = v_TexCoord * u_Cells;\n" +
            "  vec2 center = (floor(cell) + 0.5) / u_Cells;\n" +
            "  float tone = texture2D(u_Texture1, center).r;\n" +
            "  float radius = sqrt(1.0 - tone) * 0.7071;\n" +
            "  float inside = 1.0 - smoothstep(radius - 0.05, radius, length(fract(cell) - 0.5));\n" +
            "  vec3 color = texture2D(u_Texture0, center).rgb;\n" +
            "  gl_FragColor = vec4(mix(vec3(1.0), color, inside), 1.0);\n" +
            "}\n";
  }

  @Override
  protected void initLocations() {
    super.initLocations();
    cellsLocation = GLES20.glGetUniformLocation(program, "u_Cells");
  }

  @Override
  protected void applyUniforms() {
    super.applyUniforms();
    GLES20.glUniform2f(cellsLocation, CELLS, CELLS * height / width);
  }
}
