package com.zbar.lib.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The scanner's camera: one back camera shown on the preview surface, single preview frames and
 * auto-focus on request, and the torch.
 */
public final class CameraManager {

    /** Delay before the next auto-focus request is due, in ms. */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * One per process; init keeps the first context, and later ones are ignored.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point cameraResolution;
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    /**
     * Null until init has been called.
     */
    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera onto the surface. The resolution is the camera's preview size, in its own
     * landscape orientation; the preview is turned for a portrait screen.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Opens the first back-facing camera; it returns null on a device that has none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            // Turns only what is shown: frames keep the sensor's landscape size, so
            // cameraResolution is for example 1280 × 720, width above height.
            camera.setDisplayOrientation(90);
            Camera.Size size = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(size.width, size.height);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Stopping first clears a pending one-shot callback and resets previewing for the next
            // open.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void startPreview() {
        // previewing makes repeat calls harmless.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback so no frame arrives after stopping.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Hands the next preview frame (NV21 bytes) to the handler as message what, with arg1/arg2 the
     * frame width/height.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        // Does nothing unless the preview is running.
        if (camera != null && previewing) {
            // One frame per request; the caller asks again for the next frame.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // arg1 and arg2 are the size read at open, for example 1280 and 720, not
                    // re-read per frame.
                    handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            });
        }
    }

    /**
     * Focuses once; the handler gets message what after AUTO_FOCUS_INTERVAL_MS to ask again.
     */
    public void requestAutoFocus(final Handler handler, final int what) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // The next request is due 1.5 s later whether or not focusing succeeded.
                        handler.sendEmptyMessageDelayed(what, AUTO_FOCUS_INTERVAL_MS);
                    }
                });
            } catch (RuntimeException e) {
                // A fixed-focus camera refuses auto-focus; frames are still decoded.
            }
        }
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // Devices without a flash report null or lack the mode; then the parameters are left as
        // they are.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
