/*
 * Stand-in for the player's OpenGL ES renderer (GL surface, textures, projection), which cannot run
 * here. It drives the GLSurfaceView.Renderer as a GL surface would, one frame per request on the main
 * thread, and draws each eye's model flat with Canvas: the part of the scene's image the camera
 * (yaw, pitch, fovy) looks at, or the whole image in the wide view modes.
 */
package com.player.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.player.model.PanoModel;
import com.player.panoplayer.ViewMode;

import java.util.ArrayList;
import java.util.List;

public class Renderer extends View {
    public enum RenderMode {
        GLPLAYERRENDERMODELTYPE_DEFAULTEYE, GLPLAYERRENDERMODELTYPE_LEFTEYE, GLPLAYERRENDERMODELTYPE_RIGHTEYE
    }

    private static final long FRAME_MS = 16;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<PanoModel> models = new ArrayList<PanoModel>();
    private final List<RenderMode> eyes = new ArrayList<RenderMode>();
    private GLSurfaceView.Renderer renderer;
    private boolean created;
    private boolean framePosted;
    private int surfaceWidth = -1;
    private int surfaceHeight = -1;
    private int clearColor = 0xFF000000;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            synchronized (Renderer.this) {
                framePosted = false;
            }
            drawFrame();
        }
    };

    public Renderer(Context context) {
        super(context);
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        created = false;
        surfaceWidth = -1;
        requestRender();
    }

    /**
     * Any thread; frames are at most one per FRAME_MS.
     */
    public void requestRender() {
        synchronized (this) {
            if (framePosted) {
                return;
            }
            framePosted = true;
        }
        handler.postDelayed(frame, FRAME_MS);
    }

    private void drawFrame() {
        if (renderer == null) {
            return;
        }
        if (!created) {
            // GLSurfaceView calls the renderer on its own GL thread with a live GL10 and
            // EGLConfig; this stub calls it on the main thread and passes null for both, here and
            // in onSurfaceChanged and onDrawFrame.
            renderer.onSurfaceCreated(null, null);
            created = true;
        }
        if (getWidth() != surfaceWidth || getHeight() != surfaceHeight) {
            surfaceWidth = getWidth();
            surfaceHeight = getHeight();
            renderer.onSurfaceChanged(null, surfaceWidth, surfaceHeight);
        }
        models.clear();
        eyes.clear();
        renderer.onDrawFrame(null);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        requestRender();
    }

    /**
     * glClearColor + glClear of the frame being drawn.
     */
    public void clear(int argb) {
        clearColor = argb;
    }

    /**
     * Draws the model into the eye's viewport of the frame being drawn.
     */
    public void drawModel(PanoModel model, RenderMode eye) {
        models.add(model);
        eyes.add(eye);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paintFrame(canvas, getWidth(), getHeight());
    }

    /**
     * The last frame as a bitmap (glReadPixels); null while the surface has no size.
     */
    public Bitmap readPixels() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        paintFrame(new Canvas(bitmap), getWidth(), getHeight());
        return bitmap;
    }

    /**
     * Window position of a direction (ath right, atv down, degrees) as the model is drawn in that eye.
     */
    public PointF project(PanoModel model, RenderMode eye, float ath, float atv) {
        Rect viewport = viewport(eye, getWidth(), getHeight());
        if (isWide(model.viewMode)) {
            RectF fit = model.bitmap == null ? new RectF(viewport) : fit(model.bitmap, viewport);
            float u = (((ath - model.yawOffset + 180f) % 360f) + 360f) % 360f / 360f;
            return new PointF(fit.left + u * fit.width(), fit.top + (atv + 90f) / 180f * fit.height());
        }
        float hdeg = hfov(model, viewport);
        float vdeg = Math.min(180f, model.fovy);
        float dx = ((ath - model.yawOffset + (float) Math.toDegrees(model.yaw)) % 360f + 540f) % 360f - 180f;
        float dy = atv + (float) Math.toDegrees(model.pitch);
        return new PointF(viewport.exactCenterX() + dx / hdeg * viewport.width(),
                viewport.exactCenterY() + dy / vdeg * viewport.height());
    }

    private void paintFrame(Canvas canvas, int width, int height) {
        canvas.drawColor(clearColor);
        for (int i = 0; i < models.size(); i++) {
            PanoModel model = models.get(i);
            Bitmap bitmap = model.bitmap;
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            Rect viewport = viewport(eyes.get(i), width, height);
            if (isWide(model.viewMode)) {
                canvas.drawBitmap(bitmap, null, fit(bitmap, viewport), paint);
            } else {
                canvas.drawBitmap(bitmap, window(model, bitmap, viewport), viewport, paint);
            }
        }
    }

    /**
     * The part of an equirectangular image the camera sees: centred on the view direction, fovy high.
     */
    private Rect window(PanoModel model, Bitmap bitmap, Rect viewport) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float sw = bw * hfov(model, viewport) / 360f;
        float sh = bh * Math.min(180f, model.fovy) / 180f;
        float cx = bw * ((((180f - (float) Math.toDegrees(model.yaw)) / 360f) % 1f + 1f) % 1f);
        float cy = bh * (90f - (float) Math.toDegrees(model.pitch)) / 180f;
        float left = Math.max(0, Math.min(bw - sw, cx - sw / 2));
        float top = Math.max(0, Math.min(bh - sh, cy - sh / 2));
        return new Rect((int) left, (int) top, (int) (left + sw), (int) (top + sh));
    }

    private static float hfov(PanoModel model, Rect viewport) {
        return Math.min(360f, model.fovy * viewport.width() / Math.max(1, viewport.height()));
    }

    private static boolean isWide(ViewMode mode) {
        return mode != ViewMode.VIEWMODE_DEF && mode != ViewMode.VIEWMODE_VR;
    }

    private static RectF fit(Bitmap bitmap, Rect viewport) {
        float scale = Math.min(viewport.width() / (float) bitmap.getWidth(), viewport.height() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        return new RectF(viewport.exactCenterX() - w / 2, viewport.exactCenterY() - h / 2,
                viewport.exactCenterX() + w / 2, viewport.exactCenterY() + h / 2);
    }

    private static Rect viewport(RenderMode eye, int width, int height) {
        if (eye == RenderMode.GLPLAYERRENDERMODELTYPE_LEFTEYE) {
            return new Rect(0, 0, width / 2, height);
        } else if (eye == RenderMode.GLPLAYERRENDERMODELTYPE_RIGHTEYE) {
            return new Rect(width / 2, 0, width, height);
        }
        return new Rect(0, 0, width, height);
    }
}
