package com.player.panoplayer;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.player.core.PlaybackEvent;
import com.player.data.panoramas.ImageViewData;
import com.player.model.PanoModel;
import com.player.render.Renderer;
import com.player.renderer.PanoPlayerSurfaceView;
import com.player.support.GyroSensor;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The player's renderer: the current scene's model, the camera (touch, gyro, tweens), the view mode,
 * and the work queued for the next frame. PanoPlayerSurfaceView's surface calls the
 * GLSurfaceView.Renderer methods; a frame runs the queued events, moves the camera and draws every
 * eye, with a hotspot pass (renderModeType) after each.
 */
public class GLPlayerView implements GLSurfaceView.Renderer, TweenCallback, View.OnTouchListener {
    /**
     * Which eye a hotspot pass is for; matches Renderer.RenderMode one to one.
     */
    public enum ViewModeType {
        GLPLAYERRENDERMODELTYPE_DEFAULTEYE, GLPLAYERRENDERMODELTYPE_LEFTEYE, GLPLAYERRENDERMODELTYPE_RIGHTEYE
    }

    /**
     * Far outside any screen. Callers always get a new PointF, so this shared value is never
     * handed out.
     */
    private static final PointF HIDDEN = new PointF(-Integer.MAX_VALUE, -Integer.MAX_VALUE);

    protected Context context;
    protected PanoPlayerSurfaceView panoView;
    public PanoModel model;
    protected GLGesture gesture;
    /**
     * While set, touches go here instead of to the gesture
     */
    protected View.OnTouchListener flatTouch;
    protected GradAnimation animation;
    /**
     * Kept even with no model; setMode copies it into each new model.
     */
    ViewMode player_viewmodel = ViewMode.VIEWMODE_DEF;
    ImageViewData ViewData;
    /**
     * Run at the start of the next frame; adding one asks for that frame.
     */
    protected final Queue<PlaybackEvent> events = new ConcurrentLinkedQueue<PlaybackEvent>() {
        // Only add() asks for a frame, so work queued while the surface idles still runs. offer()
        // would not.
        @Override
        public boolean add(PlaybackEvent event) {
            boolean added = super.add(event);
            requestRender();
            return added;
        }
    };
    /**
     * Work that needs the render thread (texture uploads), run after the events.
     */
    public final Queue<Runnable> renderTasks = new ConcurrentLinkedQueue<Runnable>() {
        // As with events, only add() asks for a frame.
        @Override
        public boolean add(Runnable task) {
            boolean added = super.add(task);
            requestRender();
            return added;
        }
    };
    /**
     * Opaque black, as ARGB.
     */
    private int clearColor = 0xFF000000;
    private IScreenShot screenShot;
    private float cameraX;
    private float cameraY;
    private float projectionNear = 0.1f;
    private boolean animating;
    private long lastFrameTime;
    private int viewWidth;
    private int viewHeight;

    public GLPlayerView(PanoPlayerSurfaceView view, Context context) {
        this.panoView = view;
        this.context = context;
        // initPlayer runs from the constructor, so a subclass override runs before that subclass's
        // own fields are set.
        initPlayer();
    }

    protected void initPlayer() {
        gesture = new GLGesture(context, this);
        animation = new GradAnimation(this);
    }

    public Context getContext() {
        return context;
    }

    public void requestRender() {
        panoView.getSurface().requestRender();
    }

    public void setMode(PanoModel panoModel) {
        // The new model gets the current mode and size so its first frame matches before
        // onDrawFrame updates it.
        panoModel.viewMode = player_viewmodel;
        panoModel.viewWidth = viewWidth;
        panoModel.viewHeight = viewHeight;
        model = panoModel;
        requestRender();
    }

    /**
     * Starts the scene's view: fov, direction, gyro and, when named, the view mode.
     */
    public void setImageViewData(ImageViewData data) {
        // Stored even when null, which drops the fov limits used for pinches and the per-frame
        // gyro sync.
        ViewData = data;
        if (data == null) {
            return;
        }
        gesture.setFovy(data.fov);
        // Degrees to radians with the sign flipped: hlookat 90 gives yaw -π/2.
        gesture.setYaw((float) Math.toRadians(-data.hlookat));
        gesture.setPitch((float) Math.toRadians(-data.vlookat));
        gesture.setGyroEnable(data.gyroEnable);
        // The match ignores case. A null or unknown viewmode keeps the current mode.
        if ("default".equalsIgnoreCase(data.viewmode)) {
            setViewMode(ViewMode.VIEWMODE_DEF);
        } else if ("fisheye".equalsIgnoreCase(data.viewmode)) {
            setViewMode(ViewMode.VIEWMODE_FISHEYE);
        } else if ("littleplanet".equalsIgnoreCase(data.viewmode)) {
            setViewMode(ViewMode.VIEWMODE_LITTLEPLANET);
        } else if ("vr".equalsIgnoreCase(data.viewmode)) {
            setViewMode(ViewMode.VIEWMODE_VR);
        } else if ("flat".equalsIgnoreCase(data.viewmode)) {
            setViewMode(ViewMode.VIEWMODE_PLANE);
        }
        requestRender();
    }

    public void setViewMode(ViewMode mode) {
        player_viewmodel = mode;
        // The model may not exist before the first scene; setMode applies player_viewmodel then.
        if (model != null) {
            model.viewMode = mode;
        }
        requestRender();
    }

    public ViewMode getViewMode() {
        return player_viewmodel;
    }

    /**
     * Switches to the mode and moves the camera there over the animation's duration (angles in degrees).
     */
    public void setAnimationViewMode(ViewMode mode, float fovy, float pitch, float yaw, float cameraX, float near) {
        setViewMode(mode);
        // The animation takes its arguments in a different order from this method: cameraX, pitch,
        // yaw, fovy, near.
        animation.SetAnimation(mode, cameraX, pitch, yaw, fovy, near);
        requestRender();
    }

    /**
     * Pinch in fisheye mode: the fov change is animated rather than applied at once.
     */
    void setfisheyeAnimationViewMode(float scaledis) {
        // Example: fovy 90 and scaledis 50 give 100, then clamped to [fovmin, fovmax]. With no
        // ViewData there is no clamp. The animation takes degrees, so pitch and yaw are converted.
        float fov = gesture.getFovy() + scaledis * 0.2f;
        if (ViewData != null) {
            fov = Math.max(ViewData.fovmin, Math.min(ViewData.fovmax, fov));
        }
        animation.SetfisheyeAnimation(cameraX, (float) Math.toDegrees(gesture.pitch), (float) Math.toDegrees(gesture.yaw), fov);
        requestRender();
    }

    public void setGyroEnable(boolean enable) {
        gesture.setGyroEnable(enable);
        if (ViewData != null) {
            // Also written into ViewData, because onDrawFrame copies ViewData's switch back into
            // the gesture each frame and would undo this.
            ViewData.gyroEnable = enable;
        }
        requestRender();
    }

    public boolean getGyroEnable() {
        return gesture.getGyroEnable();
    }

    public void setOnClickPanoViewListener(GLGesture.ClickPanoViewListener listener) {
        gesture.setOnClickPanoViewListener(listener);
    }

    public void setOnLongClickPanoViewListener(GLGesture.LongClickPanoViewListener listener) {
        gesture.setOnLongClickPanoViewListener(listener);
    }

    public void setPlayerGLClearColor(PlayerClearColor color) {
        clearColor = color.color;
        requestRender();
    }

    /**
     * The callback gets the next frame as drawn (without the hotspot overlay).
     */
    public void getScreenShot(IScreenShot callback) {
        // Only one request is held; a second call before the frame replaces the first callback.
        screenShot = callback;
        requestRender();
    }

    /**
     * Window position of a direction (degrees) for a w x h overlay; HIDDEN (-Integer.MAX_VALUE) when
     * no part of it would be on screen.
     */
    public PointF calWinPointByDeg(float ath, float atv, int w, int h) {
        return project(Renderer.RenderMode.GLPLAYERRENDERMODELTYPE_DEFAULTEYE, ath, atv, w, h);
    }

    public PointF calWinPointByDegLeftEye(float ath, float atv, int w, int h) {
        return project(Renderer.RenderMode.GLPLAYERRENDERMODELTYPE_LEFTEYE, ath, atv, w, h);
    }

    public PointF calWinPointByDegRightEye(float ath, float atv, int w, int h) {
        return project(Renderer.RenderMode.GLPLAYERRENDERMODELTYPE_RIGHTEYE, ath, atv, w, h);
    }

    private PointF project(Renderer.RenderMode eye, float ath, float atv, int w, int h) {
        PanoModel m = model;
        if (m == null) {
            return new PointF(HIDDEN.x, HIDDEN.y);
        }
        PointF p = panoView.getSurface().project(m, eye, ath, atv);
        // Counts as on screen while any part is visible. With w 100 and viewWidth 1080, x from -50
        // to 1130 is kept.
        if (p.x < -w / 2 || p.x > viewWidth + w / 2 || p.y < -h / 2 || p.y > viewHeight + h / 2) {
            return new PointF(HIDDEN.x, HIDDEN.y);
        }
        return p;
    }

    public void release() {
        // Drops queued work and running tweens and stops the gyro. The final request draws one
        // frame without them.
        events.clear();
        renderTasks.clear();
        animation.manager.killAll();
        setGyroEnable(false);
        requestRender();
    }

    public void onGLSurfaceViewPause() {
        // Only the sensor stops; the gyro flag stays set, so resume starts the sensor again.
        if (gesture.getGyroEnable()) {
            GyroSensor.stop();
        }
    }

    public void onGLSurfaceViewResume() {
        if (gesture.getGyroEnable()) {
            GyroSensor.start(context);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // flatTouch, when set, takes every touch from the gesture. A frame is requested either
        // way.
        boolean handled = (flatTouch != null ? flatTouch : gesture).onTouch(v, event);
        requestRender();
        return handled;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // lastFrameTime restarts with the new surface.
        lastFrameTime = 0;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        PlaybackEvent event;
        // Events run before render tasks, so a task queued by an event runs in the same frame.
        while ((event = events.poll()) != null) {
            event.run();
        }
        Runnable task;
        while ((task = renderTasks.poll()) != null) {
            task.run();
        }
        long now = SystemClock.uptimeMillis();
        // The elapsed time counts only if tweens ran last frame. After an idle spell the first
        // update gets 0, so a new tween does not jump by the idle time.
        animation.manager.update(animating ? now - lastFrameTime : 0);
        lastFrameTime = now;
        // the scene's view data holds the gyro switch (the app may set it there)
        if (ViewData != null && ViewData.gyroEnable != gesture.getGyroEnable()) {
            gesture.setGyroEnable(ViewData.gyroEnable);
        }
        // Reads the model once, so a model swapped in from another thread does not change part-way
        // through the frame.
        PanoModel m = model;
        if (m != null) {
            float[] euler = gesture.getEuler();
            // The gesture's Euler angles: index 1 is pitch and index 2 is yaw; index 0 is not used
            // here.
            m.pitch = euler[1];
            m.yaw = euler[2];
            m.fovy = gesture.getFovy();
            m.viewWidth = viewWidth;
            m.viewHeight = viewHeight;
        }
        draw();
        if (screenShot != null) {
            // Cleared before the callback, so a callback that asks for another screenshot gets the
            // next frame.
            IScreenShot callback = screenShot;
            screenShot = null;
            callback.onGetScreenShot(panoView.getSurface().readPixels());
        }
        animating = animation.manager.size() > 0;
        // Frames keep coming on their own only while tweens run or the gyro is on. Otherwise each
        // frame needs a requestRender.
        if (animating || gesture.getGyroEnable()) {
            requestRender();
        }
    }

    protected void draw() {
        Renderer surface = panoView.getSurface();
        surface.clear(clearColor);
        PanoModel m = model;
        if (m == null) {
            return;
        }
        m.drawModel();
        // VR draws each eye, and each eye is followed by its own hotspot pass.
        if (player_viewmodel == ViewMode.VIEWMODE_VR) {
            surface.drawModel(m, Renderer.RenderMode.GLPLAYERRENDERMODELTYPE_LEFTEYE);
            renderModeType(ViewModeType.GLPLAYERRENDERMODELTYPE_LEFTEYE);
            surface.drawModel(m, Renderer.RenderMode.GLPLAYERRENDERMODELTYPE_RIGHTEYE);
            renderModeType(ViewModeType.GLPLAYERRENDERMODELTYPE_RIGHTEYE);
        } else {
            surface.drawModel(m, Renderer.RenderMode.GLPLAYERRENDERMODELTYPE_DEFAULTEYE);
            renderModeType(ViewModeType.GLPLAYERRENDERMODELTYPE_DEFAULTEYE);
        }
    }

    /**
     * Per-eye pass after the eye is drawn (hotspots, triggers).
     */
    public void renderModeType(ViewModeType mode) {
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Every tween event asks for a frame so the change is drawn.
        requestRender();
    }

    public float getCameraX() {
        return cameraX;
    }

    public void setCameraX(float cameraX) {
        this.cameraX = cameraX;
    }

    public float getCameraY() {
        return cameraY;
    }

    public void setCameraY(float cameraY) {
        this.cameraY = cameraY;
    }

    public float getProjectionNear() {
        return projectionNear;
    }

    public void setProjectionNear(float projectionNear) {
        this.projectionNear = projectionNear;
    }

    public float getPitch() {
        // In radians, as set from the scene's degrees in setImageViewData.
        return gesture.pitch;
    }

    public void setPitch(float pitch) {
        gesture.setPitch(pitch);
    }

    public float getYaw() {
        return gesture.yaw;
    }

    public void setYaw(float yaw) {
        gesture.setYaw(yaw);
    }

    public float getFovy() {
        return gesture.getFovy();
    }

    public void setFovy(float fovy) {
        gesture.setFovy(fovy);
    }
}
