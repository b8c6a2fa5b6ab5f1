package com.player.model;

import android.graphics.Bitmap;

import com.player.data.panoramas.Image;
import com.player.panoplayer.ViewMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the renderer draws for the current scene: its image and texture, the view mode and the
 * camera (yaw and pitch in radians, fovy in degrees), plus the view size in pixels.
 */
public class PanoModel {

    /**
     * Told when the model's GL program is ready and each time the model is drawn.
     */
    public interface ModelListener {
        void onInitProgramHandle(int GLProgId, int GLAttribPosition, int GLUniformTexture, int GLAttribTextureCoordinate);

        void drawModel();
    }

    public Image currentImage;
    /**
     * The texture; null until the scene's preview or image has loaded
     */
    public Bitmap bitmap;
    public ViewMode viewMode = ViewMode.VIEWMODE_DEF;
    public float yaw;
    public float pitch;
    public float fovy = 90;
    /**
     * Degrees between this model's zero meridian and the image's centre column
     */
    public float yawOffset = 0;
    public int viewWidth;
    public int viewHeight;
    private final List<ModelListener> listeners = new CopyOnWriteArrayList<ModelListener>();

    public PanoModel(Image image) {
        currentImage = image;
    }

    public void addModelListener(ModelListener listener) {
        listeners.add(listener);
    }

    public void drawModel() {
        for (ModelListener listener : listeners) {
            listener.drawModel();
        }
    }
}
