/*
 * Opens a translucent full-screen dialog whose only content is one ImageView. The constructor
 * starts loading the url through HotspotImageLoader, with this dialog as the callback, and
 * onImageLoaded puts the bitmap into the view. Until the bitmap arrives only the view's backdrop
 * shows, and a tap anywhere dismisses the dialog.
 */
package com.player.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.player.util.HotspotImageLoader;
import com.player.util.ImageLoadCallback;

/**
 * Full-screen dialog over the panorama showing one image (an "img" hotspot's target); a tap closes it.
 */
public class ShowImage extends Dialog implements ImageLoadCallback {
    private final ImageView imageView;

    public ShowImage(Context context, String url) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(0xB0000000);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The window background stays transparent, so only the image view's own background covers
        // the content behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        HotspotImageLoader loader = new HotspotImageLoader(this);
        loader.setUri(url);
        loader.load();
    }

    @Override
    public void onImageLoaded(String uri, View view, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
