/*
 * Scans codes through the camera preview and acts on the decoded text. onResume opens the camera
 * once the preview surface exists, either directly or through surfaceCreated. initCamera maps the
 * on-screen crop frame into camera-resolution coordinates and creates the CaptureHandler that
 * getCaptureHandler exposes. handleScanResult beeps and vibrates, then opens a collection deep
 * link, a live player or a web page, or shows a toast and schedules a rescan. onPause stops the
 * handler and releases the camera.
 */
package com.lanlevan.vr.ui.scanner;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.PlaySourceInfo;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.ui.common.PlaybackLauncher;
import com.lanlevan.vr.ui2.ActivityBase;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.InactivityTimer;

import java.io.IOException;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_scanner)
public class ActivityCapture extends ActivityBase implements SurfaceHolder.Callback {

    private CaptureHandler captureHandler;
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Crop rectangle in camera-resolution pixels, filled by initCamera. cropInitialized turns true
     * once these values are set.
     */
    private int cropLeft = 0;
    private int cropTop = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    private boolean cropInitialized = false;

    @ViewById(R.id.scanner_container)
    View scannerContainer;

    @ViewById(R.id.capture_containter)
    RelativeLayout container;

    @ViewById(R.id.capture_crop_layout)
    RelativeLayout cropLayout;

    @ViewById(R.id.capture_scan_line)
    ImageView scanLine;

    @ViewById(R.id.capture_preview)
    SurfaceView previewSurface;

    /**
     * Returns cropInitialized, which becomes true only after initCamera computed the crop
     * rectangle without an exception.
     */
    public boolean initStatusBar() {
        return cropInitialized;
    }

    public void setTranslucentFlag(boolean initialized) {
        cropInitialized = initialized;
    }

    public int initTitleBar() {
        return cropLeft;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    public int getCropTop() {
        return cropTop;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    @Override
    protected void setUpViews() {
        setTitle(R.string.scan);
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // Moves the scan line vertically from the top to 90% of the parent's height while keeping
        // x fixed. With a repeat count of -1 (infinite) and reverse mode, it sweeps down and back,
        // taking 1.5 seconds each way.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE,
                0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.90f);
        animation.setDuration(1500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new LinearInterpolator());
        scanLine.setAnimation(animation);
    }

    /**
     * Starts true, so the first toggleTorch call turns the light on. The flag only tracks calls
     * made here.
     */
    boolean torchOff = true;

    protected void toggleTorch() {
        if (torchOff) {
            torchOff = false;
            CameraManager.get().openLight();
        } else {
            torchOff = true;
            CameraManager.get().offLight();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = previewSurface.getHolder();
        // If the surface survived a pause, the camera can be opened now. Otherwise surfaceCreated
        // opens it once the surface is ready.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // In silent or vibrate ringer mode the beep is skipped, but vibration stays enabled.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeep();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quit();
            // Clearing the reference makes the next initCamera create a fresh handler, and
            // getCaptureHandler returns null while paused.
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * 扫描结果回调
     *
     * @param result 扫描得到的文本
     */
    public void handleScanResult(String result) {
        // Feedback comes before any check, so even an empty result beeps and vibrates.
        inactivityTimer.onActivity();
        beepAndVibrate();
        LogUtil.i(getClass().getSimpleName(), result);

        QrResultParser.QrResult qrResult = QrResultParser.parse(result);
        // A recognised QR payload takes priority over the URL checks below. Its id becomes a
        // collection deep link opened with ACTION_VIEW.
        if (qrResult != null) {
            String deeplinkUrl = "qumeng://collection?id=" + qrResult.getId();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl)));
        } else {
            if (result == null || result.length() == 0) {
                return;
            }

            if (PlaySourceInfo.isLiveUrl(result)) {
                PlaybackLauncher.startPlayer(this, new com.lanlevan.vr.ui.player.PlaySourceInfo(result, null, null,
                        com.lanlevan.vr.ui.player.PlaySourceInfo.MediaType.Live, null, com.lanlevan.vr.ui.player.PlaySourceInfo.SourceLocation.Live));
            } else if (result.startsWith("http://") || result.startsWith("www.")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
            } else {
                showToast(result);
                // 稍后重新开始扫描
                captureHandler.sendEmptyMessageDelayed(1,
                        2000L);
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            Point point = CameraManager.get().getCameraResolution();
            // The camera resolution's axes are swapped, with point.y used as width and point.x as
            // height. Each view coordinate is scaled by resolution over container size,
            // multiplying first to keep integer precision. For example, crop left 180 in a
            // 1080-wide container with point.y 720 gives 180*720/1080 = 120.
            int width = point.y;
            int height = point.x;
            int x = cropLayout.getLeft() * width / container.getWidth();
            // The top edge comes from scannerContainer, while the left edge and size come from
            // cropLayout.
            int y = scannerContainer.getTop() * height / container.getHeight();

            int cropWidth = cropLayout.getWidth() * width / container.getWidth();
            int cropHeight = cropLayout.getHeight() * height
                    / container.getHeight();
            setCropLeft(x);
            setCropTop(y);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
            setTranslucentFlag(true);
        } catch (IOException e) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Reached only when the camera opened. An existing handler is reused.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Returns null before the camera opens, after onPause, or when initCamera failed.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    private void initBeep() {
        // Creates the player once, and only when beeping is allowed. A later onResume in normal
        // ringer mode creates it if an earlier resume skipped it.
        if (playBeep && beepPlayer == null) {
            // Makes the hardware volume keys adjust the music stream the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources()
                    .openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    private static final float BEEP_VOLUME = 0.5f;
    private static final long VIBRATE_MILLIS = 200L;

    private void beepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding on completion lets the next start() replay the beep without preparing
            // again.
            mediaPlayer.seekTo(0);
        }
    };
}
