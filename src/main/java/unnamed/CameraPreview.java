package unnamed;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.MotionEvent;

import java.io.IOException;

/**
 * A graph source fed by android.hardware.Camera: frames stream into a SurfaceTexture on an
 * external OES texture, which every frame is drawn into a 2D texture with the node's orientation
 * and mirroring for the targets.
 */
public class CameraPreview extends FilterNode implements SurfaceTexture.OnFrameAvailableListener {

  /**
   * Told when the camera opens with its preview size and when it is released.
   */
  public interface CameraSizeListener {
    void onSizeChanged(Camera.Size size);

    void onSizeCleared();
  }

  private final GLSurfaceView view;
  private final CameraSizeListener sizeListener;
  private final float[] transform = new float[16];
  private final GlFilter converter = new GlFilter() {
    @Override
    protected String getFragmentShader() {
      return "#extension GL_OES_EGL_image_external : require\n" +
              "precision mediump float;\n" +
              "uniform samplerExternalOES u_Texture0;\n" +
              "varying vec2 v_TexCoord;\n" +
              "void main(){\n" +
              "  gl_FragColor = texture2D(u_Texture0, v_TexCoord);\n" +
              "}\n";
    }

    @Override
    protected int getTextureTarget() {
      return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected float[] getTexCoords() {
      // The SurfaceTexture's transform maps each corner into the camera image.
      float[] coords = super.getTexCoords();
      for (int i = 0; i < coords.length; i += 2) {
        float s = coords[i];
        float t = coords[i + 1];
        coords[i] = transform[0] * s + transform[4] * t + transform[12];
        coords[i + 1] = transform[1] * s + transform[5] * t + transform[13];
      }
      return coords;
    }
  };
  private Camera camera;
  private Camera.Size previewSize;
  private SurfaceTexture surfaceTexture;
  private int cameraTexture;

  public CameraPreview(GLSurfaceView view, Activity activity) {
    this.view = view;
    this.sizeListener = (CameraSizeListener) activity;
    Matrix.setIdentityM(transform, 0);
    // The camera image is upright with its first row at the top; graph textures hold it at the bottom.
    converter.flipVertical = true;
  }

  @Override
  public void setOrientation(int quarterTurns) {
    super.setOrientation(quarterTurns);
    converter.setOrientation(quarterTurns);
  }

  public void setMirrored(boolean mirrored) {
    converter.mirrored = mirrored;
  }

  /**
   * Opens the camera with its largest preview size and reports that size. The preview starts on
   * the GL thread with the next frame.
   */
  public synchronized void resumePreview() {
    camera = Camera.open();
    Camera.Parameters parameters = camera.getParameters();
    previewSize = parameters.getSupportedPreviewSizes().get(0);
    for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
      if (size.width * size.height > previewSize.width * previewSize.height) {
        previewSize = size;
      }
    }
    parameters.setPreviewSize(previewSize.width, previewSize.height);
    camera.setParameters(parameters);
    converter.setInputSize(previewSize.width, previewSize.height);
    width = converter.getWidth();
    height = converter.getHeight();
    sizeListener.onSizeChanged(previewSize);
  }

  public synchronized void pausePreview() {
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
    if (surfaceTexture != null) {
      surfaceTexture.release();
      surfaceTexture = null;
    }
    sizeListener.onSizeCleared();
  }

  /**
   * A tap asks the camera to focus.
   */
  public synchronized void handleTouch(MotionEvent event) {
    if (camera != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
      camera.autoFocus(null);
    }
  }

  @Override
  public void onFrameAvailable(SurfaceTexture texture) {
    view.requestRender();
  }

  @Override
  public synchronized void drawFrame() {
    if (camera == null) {
      return;
    }
    if (surfaceTexture == null) {
      if (cameraTexture != 0) {
        GLES20.glDeleteTextures(1, new int[]{cameraTexture}, 0);
      }
      cameraTexture = TextureUploader.newTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
      surfaceTexture = new SurfaceTexture(cameraTexture);
      surfaceTexture.setOnFrameAvailableListener(this);
      try {
        camera.setPreviewTexture(surfaceTexture);
      } catch (IOException e) {
        throw new IllegalStateException("Cannot show the camera preview", e);
      }
      camera.startPreview();
    }
    surfaceTexture.updateTexImage();
    surfaceTexture.getTransformMatrix(transform);
    deliver(converter.renderToTexture(cameraTexture), true);
  }
}
