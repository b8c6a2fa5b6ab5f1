/*
 * Shows one banner advertisement: setBannerAdInfo passes the ad's image address to the shared
 * Universal Image Loader instance and toggles a loading view while that image loads.
 */
package com.lanlevan.vr.ui.worklist;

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

public class BannerItemView extends RelativeLayout {

    public BannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setBannerAdInfo(BannerAdInfo bannerAdInfo, DisplayImageOptions displayImageOptions) {
        // Both children come from this view's own layout, so this must be called after they are
        // inflated; bannerAdInfo must be non-null.
        ImageView imageView = (ImageView) findViewById(R.id.ad_imageview);
        final View loadingView = findViewById(R.id.loading_view);

        // The loading view appears when loading starts and is hidden in each of the three end
        // callbacks: failed, complete and cancelled.
        ImageLoader.getInstance().displayImage(bannerAdInfo.getImg(), imageView, displayImageOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }
}
