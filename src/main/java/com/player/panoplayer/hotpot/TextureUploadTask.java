package com.player.panoplayer.hotpot;

import android.graphics.Bitmap;

/**
 * Hands a loaded image to a graphic hotspot's texture on the render thread.
 */
class TextureUploadTask implements Runnable {
    private final HotpotGraphicStyleView view;
    private final String uri;
    private final Bitmap bitmap;

    TextureUploadTask(HotpotGraphicStyleView view, String uri, Bitmap bitmap) {
        this.view = view;
        this.uri = uri;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A bitmap whose path is no longer the view's is dropped, so a late load cannot replace a
        // newer image.
        if (uri.equals(view.path)) {
            view.renderer.updateTexture(bitmap, null);
        }
    }
}
