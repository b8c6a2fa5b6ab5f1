package com.lanlevan.vr.ui.scanner;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.main.find.FindFragment;
import com.lanlevan.vr.ui.main.find.FindFragmentTest;
import com.zbar.lib.camera.CameraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ActivityCaptureTest extends AppTest {

    /** The Find page's menu opens the scanner; a camera frame holding a work's QR code opens that work. */
    @Test
    public void scannedWorkCodeOpensTheWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FindFragment find = FindFragmentTest.openFind();
        find.getView().findViewById(R.id.iv_menu_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_scan).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityCapture_.class.getName(), scan.getComponent().getClassName());

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT); // no beep
        ActivityCapture_ screen = Robolectric.buildActivity(ActivityCapture_.class, scan).setup().get();
        SurfaceView preview = (SurfaceView) screen.findViewById(R.id.capture_preview);
        // Iterates over a copy, so a callback that adds or removes callbacks while handling
        // surfaceCreated cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            // The fake surface never reports creation by itself. Without this call the screen
            // would not start its camera before the resolution is read below.
            callback.surfaceCreated(preview.getHolder());
        }
        Point size = CameraManager.get().getCameraResolution();
        // Read by reflection to reach the camera whose shadow delivers the preview frame.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        // the mobile site's link: a link with the stand-in server's port would make the code differ from run to run,
        // and zxing's reader misses a few of those codes even when sharp
        shadowOf(camera).invokePreviewCallback(frame("http://m.vrpano.example/pano/show/104", size.x, size.y));
        // Decoding finishes after the frame is handed over, so the test waits for the started
        // activity instead of checking at once.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The work id 104 from the scanned link becomes the id in the app's own collection link.
        assertEquals("qumeng://collection?id=104", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** An NV21 camera frame (white, neutral chroma) showing the QR code of text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is a height × height square drawn at the frame's left edge. Columns to its
        // right stay white.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        // NV21 is width × height luma bytes followed by half as many interleaved chroma bytes. For
        // example, 640 × 480 gives 307200 + 153600 = 460800.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma. The luma part is overwritten below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The x < height check keeps reads inside the square matrix. A frame narrower than
                // it is tall would crop the code.
                nv21[y * width + x] = (byte) (x < height && code.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }
}
