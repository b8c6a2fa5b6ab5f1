/*
 * Runs on the main looper while a separate decode thread owns a QRCodeReader. Construction starts
 * the preview and the first cycle: a preview frame goes to the decode handler as DECODE, and the
 * answer comes back as DECODE_SUCCEEDED with the text or as DECODE_FAILED, which asks for another
 * frame. AUTO_FOCUS re-requests focus in the same loop, and the scanning flag gates all of it.
 */
package com.lanlevan.vr.ui.scanner;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zbar.lib.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;

/**
 * Drives scanning for ActivityCapture: asks the camera for one preview frame at a time, decodes it
 * as a QR code on a decode thread, and hands the text to the activity, or asks for the next frame.
 * Message RESTART_PREVIEW starts asking again after a result.
 */
public class CaptureHandler extends Handler {

    public static final int RESTART_PREVIEW = 1;
    private static final int DECODE = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int DECODE_FAILED = 4;
    private static final int AUTO_FOCUS = 5;

    private final ActivityCapture activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * True from a start or restart until a result is handed over or quit runs; while it is false,
     * success, failure and focus messages do nothing.
     */
    private boolean scanning;

    public CaptureHandler(ActivityCapture activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper());
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                // Only the first success after a restart reaches the activity; a second result
                // that is already queued is dropped.
                if (scanning) {
                    scanning = false;
                    activity.handleScanResult((String) message.obj);
                }
                break;
            case DECODE_FAILED:
                if (scanning) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
            case AUTO_FOCUS:
                if (scanning) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
        }
    }

    private void restartPreviewAndDecode() {
        // Ignored while already scanning, so a repeated RESTART_PREVIEW does not start a second
        // frame request.
        if (!scanning) {
            scanning = true;
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
        }
    }

    /** Stops the preview and the decode thread; no result is handed over afterwards. */
    public void quit() {
        scanning = false;
        CameraManager.get().stopPreview();
        // A decode already running may still post a result; the cleared flag makes the main
        // handler ignore it.
        decodeThread.quit();
        removeCallbacksAndMessages(null);
    }

    private class DecodeHandler extends Handler {
        private final QRCodeReader reader = new QRCodeReader();
        private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

        DecodeHandler(Looper looper) {
            super(looper);
            // Sets UTF-8 as the character set hint and TRY_HARDER for a more thorough search at
            // the cost of time.
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }

        /** Frames are NV21; their first width x height bytes are the luminance the reader needs. */
        @Override
        public void handleMessage(Message message) {
            if (message.what != DECODE) {
                return;
            }
            byte[] data = (byte[]) message.obj;
            int width = message.arg1;
            int height = message.arg2;
            Result result = null;
            try {
                // Uses the whole frame as the crop area, with left and top 0 and no mirroring; for
                // example, a 640x480 frame reads its first 307200 bytes.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            } catch (ReaderException | IllegalArgumentException e) {
                // No QR code in this frame.
            } finally {
                // Reset after every attempt, whether it succeeded or not, so the reader carries no
                // state into the next frame.
                reader.reset();
            }
            if (result != null) {
                // Posted back to the main handler so that the scanning flag is read and written on
                // one thread only.
                CaptureHandler.this.obtainMessage(DECODE_SUCCEEDED, result.getText()).sendToTarget();
            } else {
                CaptureHandler.this.sendEmptyMessage(DECODE_FAILED);
            }
        }
    }
}
