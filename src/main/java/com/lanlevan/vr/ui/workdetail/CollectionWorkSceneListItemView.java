/*
 * List row for a work scene that shows a thumbnail with a loading indicator and a selection
 * overlay. The constructors inflate nothing, so the row must come from a layout that already
 * contains the thumbnail, loading and overlay children. bind reloads the thumbnail only when the
 * item id changes, while the overlay's selected flag is refreshed on every call.
 */
package com.lanlevan.vr.ui.workdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.service.DisplayImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CollectionWorkSceneListItemView extends LinearLayout {
    /**
     * Item currently bound; null until the first bind, which forces the first thumbnail load.
     */
    private CollectionWorkScenes.WorkSceneItem item;
    public CollectionWorkSceneListItemView(Context context) {
        super(context);

    }

    public CollectionWorkSceneListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CollectionWorkSceneListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void bind(CollectionWorkScenes.WorkSceneItem item, boolean isSelected) {
        // Comparing ids skips the reload when a reused row is bound again to the same item, for
        // example when only the selection changed; the item and its id must not be null.
        if(this.item == null || !this.item.getId().equals(item.getId())) {
            this.item = item;

            // 加载缩略图
            final ImageView imageViewThumb = (ImageView)findViewById(R.id.imageview_work_thumb);
            final View loadingView = findViewById(R.id.loading_view);

            ImageLoader imageLoader = ImageLoader.getInstance();
            // The loading view is shown when the load starts and hidden by each of the three end
            // callbacks: complete, failed and cancelled.
            imageLoader.displayImage(item.getThumbUrl(), imageViewThumb, DisplayImageOptionsFactory.getDisplayImageOptions(this.getContext(), DisplayImageOptionsFactory.DisplayImageOptionsType.WorkThumbOfListView), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    loadingView.setVisibility(View.GONE);
                }
            });
        }

        // Runs outside the id check so the selection can change without reloading the image.
        ImageView imageViewOver = (ImageView)findViewById(R.id.imageview_over_thumb);
        imageViewOver.setSelected(isSelected);
    }
}
