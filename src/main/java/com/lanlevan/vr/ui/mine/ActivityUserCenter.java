package com.lanlevan.vr.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.Constants;
import com.lanlevan.vr.background.BackgroundHolder;
import com.lanlevan.vr.application.net.NetAlbum;
import com.lanlevan.vr.libs.BitmapUtils;
import com.lanlevan.vr.libs.ViewInjector;
import com.lanlevan.vr.ui.ActivityBase;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lanlevan.vr.ui.widget.DTArrayPagerAdapter;
import com.lanlevan.vr.ui.widget.DTGalleryViewPager;
import com.lanlevan.module.widget.DTMenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * User profile screen showing the user's albums in a gallery pager.
 */
public class ActivityUserCenter extends ActivityBase {
    private LinearLayout albumLayout;
    private LinearLayout emptyLayout;
    private TextView nameView;
    private CircleImageView avatarView;
    /**
     * Static reference set on create so the settings screen can finish this activity on logout; it
     * stays pointing at the last created instance.
     */
    public static ActivityUserCenter instance = null;

    DTGalleryViewPager galleryPager;


    private boolean showAlbums;
    List<NetAlbum.DataAlbum> albums;
    AlbumAdapter albumAdapter;
    boolean adapterDirty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_usercenter);

        albumLayout = ViewInjector.findView(this, R.id.usercenter_ll1);
        emptyLayout = ViewInjector.findView(this, R.id.usercenter_ll2);
        nameView = ViewInjector.findView(this, R.id.usercenter_name);
        galleryPager = ViewInjector.findView(this, R.id.center_galleryViewPager);
        initStatusBar(true);
        loadAlbums();
    }


    private void loadAlbums() {
        // Always true here, so the albums branch is the one that runs and the empty layout stays
        // hidden.
        showAlbums = true;

        if (showAlbums) {
            albumLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);


            galleryPager.initRecommandLayoutParams();
            // Keeps two pages on each side alive so neighbouring album cards are not rebuilt while
            // swiping.
            galleryPager.setOffscreenPageLimit(2);

            galleryPager.setOnItemClickListener(new AlbumClickListener(this));
            // Requests the first page (0) of albums; the callback receives this activity.
            NetAlbum.getPanoAlbums(0, new AlbumLoadCallback(this));
        } else {
            albumLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Only notifies when adapterDirty is set, so albumAdapter must be non-null whenever that flag
     * is true.
     */
    private void refreshAlbums() {
        if (adapterDirty) {
            albumAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem footerItem) {
        footerItem.setImageResource(R.drawable.setting);
        return true;
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem footerItem) {
        // Ignores rapid repeat taps so the settings screen is not opened twice.
        if (!isFastDoubleClick()) {
            BackgroundHolder.capture(getWindow().getDecorView());
            Intent intent = new Intent(this, ActivityUserCenterSetting.class);
            startActivity(intent);
            super.onRightMenuItemClicked(footerItem);
        }
    }

    @Override
    protected void onResume() {
        // Refresh runs before super.onResume so the pager has current data when the screen becomes
        // visible.
        refreshAlbums();
        super.onResume();
    }

    class AlbumAdapter extends DTArrayPagerAdapter implements ImageLoadingListener {

        @Override
        public View getView(int position, Object object) {
            return createAlbumView(position, (NetAlbum.DataAlbum) object);
        }

        public AlbumAdapter(Context context, List<NetAlbum.DataAlbum> obtainArrayList) {
            super(context, obtainArrayList);
        }

        public View createAlbumView(final int position, NetAlbum.DataAlbum dataAlbum) {
            View v = View.inflate(getContext(), R.layout.item_activity_usercenter, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.item_usercenter_image);
            ImageView videoImageView = (ImageView) v.findViewById(R.id.item_usercenter_video);
            TextView textView = (TextView) v.findViewById(R.id.item_usercenter_text);

            if (null != dataAlbum) {
                textView.setText(dataAlbum.getTitle());
                // Only the item at position 1 gets the video badge.
                if (position == 1) {
                    videoImageView.setVisibility(View.VISIBLE);
                }
                // Passes this adapter as the listener so the loaded image is rescaled in
                // onLoadingComplete.
                ImageLoader.getInstance().displayImage(Constants.getRecommandPicPathSpecifiedScale(ActivityUserCenter.this, dataAlbum.getImg()), imageView, this);
            }
            return v;
        }


        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The view here is the ImageView handed to displayImage above, so the cast holds.
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(BitmapUtils.scaleBitmap(loadedImage));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }
}
