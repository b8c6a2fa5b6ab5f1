package com.player.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads one image (http(s), file: or a plain path) through Universal Image Loader and hands it to
 * the callback under the uri it was given.
 */
public class HotspotImageLoader {
    private final ImageLoadCallback callback;
    private String uri;
    private ImageSize targetSize;

    public HotspotImageLoader(ImageLoadCallback callback) {
        this.callback = callback;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Decodes no larger than needed for this size (the image keeps its aspect).
     */
    public void setTargetSize(int width, int height) {
        targetSize = new ImageSize(width, height);
    }

    public void load() {
        // Captured now, so a later setUri does not change the uri this load reports.
        final String requested = uri;
        ImageLoader.getInstance().loadImage(toLoaderUri(requested), targetSize, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onImageLoaded(requested, view, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure reaches the same callback with a null bitmap, so the caller hears back
                // either way.
                callback.onImageLoaded(requested, view, null);
            }
        });
    }

    /**
     * "file:/x", "file:///x" and "/x" all become "file:///x"; other uris are kept.
     */
    static String toLoaderUri(String uri) {
        // A null uri stays null.
        if (uri == null) {
            return null;
        }
        if (uri.startsWith("file:")) {
            return "file:///" + uri.substring(5).replaceFirst("^/+", "");
        }
        if (uri.startsWith("/")) {
            return "file://" + uri;
        }
        // http(s) and any other scheme pass unchanged.
        return uri;
    }
}
