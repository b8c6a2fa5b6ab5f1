/*
 * Shows panorama albums as swipeable gallery pages and opens an album when a page is tapped.
 * onCreate binds the layout, sets up the pager and starts the first album request through NetAlbum
 * with a callback that holds this activity. The refresh button in the title bar sends the same
 * request again. AlbumPagerAdapter builds one page per album entry. It also acts as the
 * image-loading listener that swaps each downloaded picture for a scaled copy.
 */
package com.lanlevan.vr.ui.alas;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.Constants;
import com.lanlevan.vr.application.annotation.ViewById;
import com.lanlevan.vr.application.net.NetAlbum;
import com.lanlevan.vr.libs.BitmapUtils;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.widget.DTArrayPagerAdapter;
import com.lanlevan.vr.ui.widget.DTGalleryViewPager;
import com.lanlevan.module.widget.DTMenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 图集
 */
public class ActivityAtlas extends ActivityBase {

    @ViewById(R.id.dtgvp_gallery)
    DTGalleryViewPager galleryPager;
    AlbumPagerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the pager is touched, because galleryPager is the view
        // bound from this layout.
        setContentView(R.layout.activity_alas);
        setTitle(R.string.alas);
        setOverLying(false);
        galleryPager.initRecommandLayoutParams();
        // Keeps two pages on each side of the current one built, so neighbouring album images are
        // already loading when the user swipes.
        galleryPager.setOffscreenPageLimit(2);
        // The click listener holds this activity so a tapped album can be opened from it.
        galleryPager.setOnItemClickListener(new AtlasItemClickListener(this));

        // The first load happens once the pager is fully configured, so results arriving later
        // find it ready.
        loadAlbums();
    }

    private void loadAlbums() {
        // Each call starts a new request and passes a new callback bound to this activity; the
        // refresh button reuses this path.
        NetAlbum.getPanoAlbums(0, new AlbumLoadCallback(this));
    }

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem item) {
        // Returning true makes the base class show the right title-bar item, drawn here as a
        // refresh icon.
        item.setImageResource(R.drawable.refresh);
        return true;
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem item) {
        // The base handling runs first, then the album list is requested again.
        super.onRightMenuItemClicked(item);
        loadAlbums();
    }

    /**
     * Pager adapter that inflates one gallery page per DataAlbum. It is its own
     * ImageLoadingListener, so every page image passes through onLoadingComplete.
     */
    class AlbumPagerAdapter extends DTArrayPagerAdapter implements ImageLoadingListener {
        @Override
        public View getView(int position, Object data) {
            return createItemView(position, (NetAlbum.DataAlbum) data);
        }
        public AlbumPagerAdapter(Context context, List<NetAlbum.DataAlbum> dataList) {
            super(context, dataList);
        }

        public View createItemView(int position, NetAlbum.DataAlbum data) {
            View itemView = View.inflate(getContext(), R.layout.item_atlas_gallery, null);
            ImageView sharedImage = (ImageView) itemView.findViewById(R.id.iv_img);
            TextView title = (TextView) itemView.findViewById(R.id.tv_title);
            // A null entry still yields a page, but with no title and no image request.
            if(data != null) {
                title.setText(data.getTitle());
                // The picture path is built from the album image at this activity's scale, and
                // this adapter is the listener. The view handed back to the listener is therefore
                // this ImageView.
                ImageLoader.getInstance().displayImage(Constants.getRecommandPicPathSpecifiedScale(ActivityAtlas.this, data.getImg()), sharedImage, this);
            }
            return itemView;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView = (ImageView) view;
            // Replaces the bitmap the loader delivered with a copy scaled by BitmapUtils.
            imageView.setImageBitmap(BitmapUtils.scaleBitmap(loadedImage));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }


}
