/*
 * An edge pass: the shader reads the eight neighbours of each pixel one texel apart through
 * u_Texel, which GlFilter sets from the output size. It then inverts the gradient strength into
 * grey.
 */
package unnamed;

/**
 * Dark edges on white: the Sobel gradient of the luminance, inverted, so flat areas stay white and
 * strong edges turn black.
 */
public class EdgeFilter extends GlFilter {

  @Override
  protected String getFragmentShader() {
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "uniform vec2 u_Texel;\n" +
            "varying vec2 v_TexCoord;\n" +
            "float lum(float x, float y){\n" +
            "  vec3 c = texture2D(u_Texture0, v_TexCoord + vec2(x, y) * u_Texel).rgb;\n" +
            "  return dot(c, vec3(0.2125, 0.7154, 0.0721));\n" +
            "}\n" +
            "void main(){\n" +
            "  float tl = lum(-1.0, 1.0), t = lum(0.0, 1.0), tr = lum(1.0, 1.0);\n" +
            "  float l = lum(-1.0, 0.0), r = lum(1.0, 0.0);\n" +
            "  float bl = lum(-1.0, -1.0), b = lum(0.0, -1.0), br = lum(1.0, -1.0);\n" +
            "  float gx = (tr + 2.0 * r + br) - (tl + 2.0 * l + bl);\n" +
            "  float gy = (tl + 2.0 * t + tr) - (bl + 2.0 * b + br);\n" +
            "  gl_FragColor = vec4(vec3(1.0 - smoothstep(0.2, 0.8, length(vec2(gx, gy)))), 1.0);\n" +
            "}\n";
  }
}
