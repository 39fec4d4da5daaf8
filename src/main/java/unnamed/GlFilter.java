/*
 * Renders one GLES 2.0 pass. draw takes the source's size, swapped for odd quarter turns, then
 * renderToTexture draws the inputs through the fragment shader into an offscreen texture of that
 * size and delivers that texture to the targets. renderTo builds the program lazily on the GL
 * thread, looks up its locations in initLocations, and sets per-draw values in applyUniforms.
 * Subclasses change the shader, input count, unit-0 texture target, uniforms and texture
 * coordinates by overriding these protected hooks. release deletes the program and framebuffer,
 * and the next render rebuilds both.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A GLES 2.0 pass: renders its input textures through its fragment shader into a texture of its
 * own, of the input's size, and hands that texture to its targets.
 */
public class GlFilter extends FilterNode {
  /**
   * Passes clip-space positions through unchanged and hands each vertex's texture coordinate to
   * the fragment shader.
   */
  private static final String VERTEX_SHADER =
          "attribute vec4 a_Position;\n" +
          "attribute vec2 a_TexCoord;\n" +
          "varying vec2 v_TexCoord;\n" +
          "void main(){\n" +
          "  gl_Position = a_Position;\n" +
          "  v_TexCoord = a_TexCoord;\n" +
          "}\n";
  // Strip order: bottom left, bottom right, top left, top right.
  private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
  // Texture corners counterclockwise from bottom left; a quarter turn moves one step.
  private static final float[] CORNERS = {0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f};
  /**
   * Maps each strip vertex to an index in CORNERS: bottom left 0, bottom right 1, top left 3, top
   * right 2.
   */
  private static final int[] STRIP = {0, 1, 3, 2};

  /**
   * 0 means the program is not built yet; renderTo builds it on first use.
   */
  protected int program;
  /**
   * Both flags take effect only in getTexCoords: flipVertical inverts t and mirrored inverts s.
   */
  protected boolean flipVertical;
  protected boolean mirrored;
  private int positionLocation;
  // u_Texel, one pixel's step in texture coordinates, for shaders that sample neighbours.
  private int texelLocation;
  private int texCoordLocation;
  private int[] textureLocations;
  private int frameBuffer;
  private int outputTexture;
  private int bufferWidth;
  private int bufferHeight;
  /**
   * GLES20 vertex pointers need direct buffers in native byte order; texCoords is refilled on
   * every render because orientation and flags can change.
   */
  private final FloatBuffer positions = floatBuffer(POSITIONS);
  private final FloatBuffer texCoords = floatBuffer(new float[8]);

  protected String getFragmentShader() {
    return "precision mediump float;\n" +
            "uniform sampler2D u_Texture0;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main(){\n" +
            "  gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n" +
            "}\n";
  }

  /**
   * The number of u_TextureN samplers looked up; renderTo binds no more than this many textures.
   */
  protected int getInputCount() {
    return 1;
  }

  /**
   * Applies only to texture unit 0; the other units always bind GL_TEXTURE_2D.
   */
  protected int getTextureTarget() {
    return GLES20.GL_TEXTURE_2D;
  }

  protected void initLocations() {
    positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
    texCoordLocation = GLES20.glGetAttribLocation(program, "a_TexCoord");
    // A shader without u_Texel gets location -1, and GL ignores uniform calls to -1.
    texelLocation = GLES20.glGetUniformLocation(program, "u_Texel");
    textureLocations = new int[getInputCount()];
    for (int i = 0; i < textureLocations.length; i++) {
      textureLocations[i] = GLES20.glGetUniformLocation(program, "u_Texture" + i);
    }
  }

  protected void applyUniforms() {
    // The step of one output pixel, for example (1/640, 1/480) for a 640x480 output.
    GLES20.glUniform2f(texelLocation, 1f / width, 1f / height);
  }

  public void setParam(String key, float val) {
  }

  public float getParam(String key) {
    return 0;
  }

  @Override
  public void draw(int texture, FilterNode source, boolean last) {
    // The size is set first because renderToTexture sizes its texture from width and height.
    setInputSize(source.getWidth(), source.getHeight());
    deliver(renderToTexture(texture), last);
  }

  protected void setInputSize(int inputWidth, int inputHeight) {
    // A 640x480 input with orientation 1 or 3 gives a 480x640 output; orientation 2 keeps 640x480.
    boolean turned = orientation % 2 != 0;
    width = turned ? inputHeight : inputWidth;
    height = turned ? inputWidth : inputHeight;
  }

  /**
   * Renders the textures, bound as u_Texture0..n, into this filter's own texture and returns it.
   */
  protected int renderToTexture(int... textures) {
    // Storage is reallocated on the first render and whenever the output size changes, for example
    // after a turn swaps width and height.
    if (outputTexture == 0 || bufferWidth != width || bufferHeight != height) {
      releaseFramebuffer();
      outputTexture = TextureUploader.newTexture(GLES20.GL_TEXTURE_2D);
      // Null data allocates the texture storage without uploading pixels; the draw fills it.
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
              GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
      int[] ids = new int[1];
      GLES20.glGenFramebuffers(1, ids, 0);
      frameBuffer = ids[0];
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
      GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
              GLES20.GL_TEXTURE_2D, outputTexture, 0);
      bufferWidth = width;
      bufferHeight = height;
    }
    renderTo(frameBuffer, width, height, textures);
    return outputTexture;
  }

  /**
   * Draws the textures through this filter's program into a framebuffer; 0 is the screen.
   */
  protected void renderTo(int target, int targetWidth, int targetHeight, int... textures) {
    // Built here rather than in the constructor because GL calls need the current context on the
    // GL thread.
    if (program == 0) {
      program = buildProgram(getFragmentShader());
      initLocations();
    }
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target);
    GLES20.glViewport(0, 0, targetWidth, targetHeight);
    GLES20.glUseProgram(program);
    // Texture i goes to unit i and its sampler u_Texture i.
    for (int i = 0; i < textures.length && i < textureLocations.length; i++) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
      // Unit 0 uses the subclass's target, so an external camera texture can be sampled there.
      GLES20.glBindTexture(i == 0 ? getTextureTarget() : GLES20.GL_TEXTURE_2D, textures[i]);
      GLES20.glUniform1i(textureLocations[i], i);
    }
    applyUniforms();
    // The buffer is rewound before put so it writes from the start, then rewound again so GL reads
    // from the start.
    texCoords.position(0);
    texCoords.put(getTexCoords()).position(0);
    positions.position(0);
    GLES20.glEnableVertexAttribArray(positionLocation);
    GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, positions);
    GLES20.glEnableVertexAttribArray(texCoordLocation);
    GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    GLES20.glDisableVertexAttribArray(positionLocation);
    GLES20.glDisableVertexAttribArray(texCoordLocation);
    // Restores the default framebuffer so GL calls that follow do not draw into this filter's
    // texture.
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
  }

  /**
   * The texture corner for each vertex, after the orientation, mirroring and vertical flip.
   */
  protected float[] getTexCoords() {
    float[] coords = new float[8];
    for (int i = 0; i < 4; i++) {
      // The orientation shifts which corner each vertex samples: with orientation 1, the
      // bottom-left vertex (STRIP 0) takes corner 1, texture point (1, 0).
      int corner = (STRIP[i] + orientation) % 4;
      float s = CORNERS[2 * corner];
      float t = CORNERS[2 * corner + 1];
      // Mirroring is applied after the turn, on the already-chosen corner.
      coords[2 * i] = mirrored ? 1f - s : s;
      coords[2 * i + 1] = flipVertical ? 1f - t : t;
    }
    return coords;
  }

  /**
   * Reads the last frame this filter rendered back into a bitmap of its size.
   */
  protected Bitmap readBitmap() {
    // Four bytes per RGBA pixel, so a 100x50 frame takes 20000 bytes.
    ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
    // glReadPixels starts at the framebuffer's bottom row, which graph textures use for the
    // image's first row, so that row comes first in the bitmap.
    GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    pixels.position(0);
    bitmap.copyPixelsFromBuffer(pixels);
    return bitmap;
  }

  /**
   * After release, the next renderTo rebuilds the program and renderToTexture reallocates the
   * framebuffer.
   */
  public void release() {
    if (program != 0) {
      GLES20.glDeleteProgram(program);
      program = 0;
    }
    releaseFramebuffer();
  }

  private void releaseFramebuffer() {
    if (outputTexture != 0) {
      GLES20.glDeleteTextures(1, new int[]{outputTexture}, 0);
      // The texture and framebuffer are created together, so a single check on the texture covers
      // both.
      GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
      outputTexture = 0;
      frameBuffer = 0;
    }
  }

  /**
   * Link failures are logged, not thrown, and the program id is returned either way.
   */
  private static int buildProgram(String fragmentShader) {
    int program = GLES20.glCreateProgram();
    int vertex = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
    int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
    GLES20.glAttachShader(program, vertex);
    GLES20.glAttachShader(program, fragment);
    GLES20.glLinkProgram(program);
    // Attached shaders are freed with the program.
    GLES20.glDeleteShader(vertex);
    GLES20.glDeleteShader(fragment);
    int[] status = new int[1];
    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
    if (status[0] != GLES20.GL_TRUE) {
      Log.e("GlFilter", "link failed: " + GLES20.glGetProgramInfoLog(program));
    }
    return program;
  }

  private static int compileShader(int type, String source) {
    int shader = GLES20.glCreateShader(type);
    GLES20.glShaderSource(shader, source);
    GLES20.glCompileShader(shader);
    int[] status = new int[1];
    GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
    if (status[0] != GLES20.GL_TRUE) {
      // The shader source is logged with the error, so generated shaders can be checked.
      Log.e("GlFilter", "compile failed: " + GLES20.glGetShaderInfoLog(shader) + "\n" + source);
    }
    return shader;
  }

  private static FloatBuffer floatBuffer(float[] values) {
    // Four bytes per float.
    FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    buffer.put(values).position(0);
    return buffer;
  }
}
