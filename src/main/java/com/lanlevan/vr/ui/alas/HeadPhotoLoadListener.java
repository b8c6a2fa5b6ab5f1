/*
 * An image-loader listener that reacts only to a finished load, by setting the bitmap on the
 * activity's headView; starts, failures and cancels keep the SimpleImageLoadingListener defaults.
 */
package com.lanlevan.vr.ui.alas;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts the author's loaded head photo into the location page's avatar.
 */
class HeadPhotoLoadListener extends SimpleImageLoadingListener {
    private final ActivityLocation activity;

    HeadPhotoLoadListener(ActivityLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.headView.setImageBitmap(loadedImage);
    }
}
