package com.player.panoplayer;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.player.core.ShowImage;
import com.player.data.ManagerData;
import com.player.data.panoramas.PanoramaData;
import com.player.model.PanoModel;
import com.player.util.DLog;
import com.player.util.HotspotImageLoader;
import com.player.util.ImageLoadCallback;

/**
 * Plays one kind of scene media. SetPanoData makes the scene's model, hands it to the player and
 * loads its preview, then its image; the player hears PanoPlayOnLoaded once the image (or, without
 * one, the preview) is in.
 */
public abstract class Plugin {
    private static final String TAG = "Plugin";
    protected PanoPlayer mplayer;
    protected PanoramaData panoramaData;
    protected PanoModel model;
    protected boolean enabled;
    protected boolean scale3K;
    protected boolean mediaCodeC = true;

    public Plugin(PanoPlayer player) {
        mplayer = player;
    }

    public void EnablePlugin() {
        enabled = true;
    }

    /**
     * Loads still running for the scene are dropped.
     */
    public void DisablePlugin() {
        enabled = false;
        model = null;
    }

    public void setScale3K(boolean scale3K) {
        this.scale3K = scale3K;
    }

    public void setMediaCodeC(boolean mediaCodeC) {
        this.mediaCodeC = mediaCodeC;
    }

    public PanoramaData getPanoramaData() {
        return panoramaData;
    }

    public void SetPanoData(PanoramaData data) {
        setScene(data);
        String preview = previewUrl(data);
        String image = imageUrl(data);
        if (!TextUtils.isEmpty(preview)) {
            loadImage(preview, TextUtils.isEmpty(image));
        }
        if (!TextUtils.isEmpty(image)) {
            loadImage(image, true);
        }
    }

    /**
     * Makes the scene's model and hands it to the player.
     */
    protected void setScene(PanoramaData data) {
        panoramaData = data;
        model = createModel(data);
        mplayer.setMode(model);
    }

    protected String previewUrl(PanoramaData data) {
        return data.preview == null ? null : resolve(data.preview.url);
    }

    protected PanoModel createModel(PanoramaData data) {
        return new PanoModel(data.image);
    }

    /**
     * The image to draw the scene with.
     */
    protected String imageUrl(PanoramaData data) {
        return resolve(data.image.url);
    }

    /**
     * "/x" and "\x" are relative to the base path of the scenes' XML.
     */
    protected String resolve(String url) {
        ManagerData managerData = mplayer.getManagerData();
        if (url != null && managerData != null && managerData.basePath != null
                && (url.startsWith("/") || url.startsWith("\\"))) {
            return managerData.basePath + url;
        }
        return url;
    }

    /**
     * isMain: the scene counts as loaded (or failed) with this image.
     */
    protected void loadImage(String url, final boolean isMain) {
        final PanoModel target = model;
        HotspotImageLoader loader = new HotspotImageLoader(new ImageLoadCallback() {
            @Override
            public void onImageLoaded(String uri, View view, Bitmap bitmap) {
                if (target != model) {
                    return;
                }
                if (bitmap == null) {
                    DLog.e(TAG, "image load failed: " + uri);
                    if (isMain) {
                        mplayer.notifyPanoPlayOnError(PanoPlayer.PanoPlayerErrorCode.PANO_IMAGE_LOAD_ERROR);
                    }
                    return;
                }
                // a late preview does not replace the image
                if (isMain || target.bitmap == null) {
                    target.bitmap = bitmap;
                    mplayer.requestRender();
                }
                if (isMain) {
                    mplayer.notifyPanoOnLoaded();
                }
            }
        });
        loader.setUri(url);
        // 3K keeps big panoramas within 3072 x 1536 pixels
        if (scale3K) {
            loader.setTargetSize(3072, 1536);
        } else {
            loader.setTargetSize(4096, 2048);
        }
        loader.load();
    }

    /**
     * Shows the bitmap as the scene's texture.
     */
    public void setShowImage(Bitmap bitmap) {
        if (model != null) {
            model.bitmap = bitmap;
            mplayer.requestRender();
        }
    }

    public void setShowImage(ShowImage dialog) {
        dialog.show();
    }
}
