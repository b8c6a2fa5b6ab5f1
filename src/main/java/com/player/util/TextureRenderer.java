/*
 * Owns one GL texture name, created lazily on the first upload and reused for every later bitmap.
 * updateTexture stores the bitmap and uploads it at once when given a GL. Otherwise the next bind
 * uploads it, so a bitmap can arrive off the GL thread.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * One GL texture fed from bitmaps; a bitmap given without a GL context is uploaded at the next bind.
 */
public class TextureRenderer {
    private final int[] texture = new int[1];
    private boolean created;
    private Bitmap pending;

    public void updateTexture(Bitmap bitmap, GL10 gl) {
        // A newer bitmap replaces one that has not been uploaded yet, so only the latest one ever
        // reaches GL.
        pending = bitmap;
        if (gl != null) {
            upload(gl);
        }
    }

    public void bind(GL10 gl) {
        if (pending != null) {
            upload(gl);
        }
        // Until the first upload no texture name exists, so bind enables and binds nothing.
        if (created) {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
        }
    }

    private void upload(GL10 gl) {
        if (!created) {
            // Generated only once; later uploads overwrite the same texture's image.
            gl.glGenTextures(1, texture, 0);
            created = true;
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, pending, 0);
        // Cleared so that bind does not upload the same bitmap again on every frame.
        pending = null;
    }
}
