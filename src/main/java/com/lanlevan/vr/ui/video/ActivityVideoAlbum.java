/*
 * Shows video albums in a gallery pager, with a refresh menu item that requests the album list
 * again. onCreate sets the layout, title and gallery options, attaches an item-click listener and
 * starts the first load. loadAlbums passes 0 and an AlbumListCallback bound to this activity to
 * NetAlbum.getVideoAlbums. The inner AlbumPagerAdapter inflates one page per album, fills in its
 * title and asks ImageLoader for its picture. It also acts as the loading listener, so each
 * finished bitmap is scaled before it is shown.
 */
package com.lanlevan.vr.ui.video;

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
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.widget.DTArrayPagerAdapter;
import com.lanlevan.vr.ui.widget.DTGalleryViewPager;
import com.lanlevan.module.widget.DTMenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ActivityVideoAlbum extends ActivityBase {
	
	@ViewById(R.id.dtgvp_gallery)	DTGalleryViewPager 	gallery;
	List<NetAlbum.DataAlbum> 		albums;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoalbum);
		setTitle(R.string.video);
		toggleBackArrowVisible(false);
		gallery.initRecommandLayoutParams();
		gallery.setOffscreenPageLimit(2);
		gallery.setOnItemClickListener(new AlbumItemClickListener(this));
		loadAlbums();
	}
	
	/**
	 * Both onCreate and each refresh click call this, so every call sends a new request.
	 */
	private void loadAlbums(){
		NetAlbum.getVideoAlbums(0, new AlbumListCallback(this));
	}
	
	@Override
	protected boolean configIsShowRightMemuItem(DTMenuItem item) {
		item.setImageResource(R.drawable.refresh);
		return true;
	}
	
	@Override
	protected void onRightMenuItemClicked(DTMenuItem item) {
		// The base click handling runs before the reload.
		super.onRightMenuItemClicked(item);
		loadAlbums();
	}
	
	class AlbumPagerAdapter extends DTArrayPagerAdapter implements ImageLoadingListener{

		public AlbumPagerAdapter(Context context, List<NetAlbum.DataAlbum> albums) {
			super(context, albums);
		}

		@Override
		public View getView(int position, Object data) {
			NetAlbum.DataAlbum da_al = (NetAlbum.DataAlbum) data;
			return createItemView(position, da_al);
		}

		public View createItemView(int position, final NetAlbum.DataAlbum album) {
			View view = View.inflate(getContext(), R.layout.item_atlas_gallery, null);
			final ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
			final TextView tv_tit = (TextView) view.findViewById(R.id.tv_title);
			// A null album leaves the inflated page at its layout defaults, with no title set and
			// no image requested.
			if (album != null) {
				tv_tit.setText(album.getTitle());
				// Passing the adapter as listener sends results to the callbacks below. Only
				// onLoadingComplete acts, so a failed or cancelled load leaves the ImageView
				// untouched.
				ImageLoader.getInstance().displayImage(Constants.getRecommandPicPathSpecifiedScale(ActivityVideoAlbum.this, album.getImg()), iv_img, this);
				LogUtil.i("videoPath", "path : " + Constants.getRecommandPicPathSpecifiedScale(ActivityVideoAlbum.this, album.getImg()));
			}
			
			return view;
		}
		@Override
		public void onLoadingStarted(String paramString, View paramView) {
		}
		@Override
		public void onLoadingFailed(String paramString,	View paramView, FailReason paramFailReason) {
		}
		@Override
		public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
			// The cast holds because displayImage above is given only the page's ImageView; the
			// loaded bitmap passes through BitmapUtils.scaleBitmap before it is shown.
			ImageView iv_img = (ImageView) paramView;
			iv_img.setImageBitmap(BitmapUtils.scaleBitmap(paramBitmap));
		}
		@Override
		public void onLoadingCancelled(String paramString, View paramView) {
		}
	}
}
