/*
 * Shows one banner ad image loaded asynchronously through Universal Image Loader, with a loading
 * indicator visible only while that load runs.
 */
package com.lanlevan.vr.ui.widget.worklist;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.BannerAdInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BannerItemView  extends RelativeLayout {

    /**
     * The AttributeSet constructor is the one used when the adapter inflates this view from its
     * layout.
     */
    public BannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up the ad_imageview and loading_view children, so it must be called after inflation,
     * as the adapter does.
     */
    public void setBannerAdInfo(BannerAdInfo adInfo, DisplayImageOptions options) {
        ImageView adImageView = (ImageView) findViewById(R.id.ad_imageview);
        final View loadingView = findViewById(R.id.loading_view);
        ImageLoader.getInstance().displayImage(adInfo.getImg(), adImageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                loadingView.setVisibility(VISIBLE);
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure, completion and cancellation each hide the indicator, so it does not
                // stay visible once a load ends.
                loadingView.setVisibility(GONE);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loadingView.setVisibility(GONE);
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                loadingView.setVisibility(GONE);
            }
        });
    }
}
