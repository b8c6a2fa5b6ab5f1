/*
 * A link-point hotspot overlay with a thumbnail image placed at an offset and a "tunnel" image
 * whose loaded size sets the view's size. init inflates the layout and reads the thumbnail URL,
 * tunnel URL, thumbnail size and offsets from the style JSON. It shows the thumbnail at once
 * through ImageLoader. The tunnel image loads asynchronously, and its callback scales the bitmap
 * by the hotspot scale and applies the hotspot alpha. The callback then resizes the scroll and
 * content views to the scaled bitmap.
 */
package com.player.panoplayer.hotpot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanlevan.panoplayer.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.player.data.hotspot.HotspotInfo;
import com.player.panoplayer.PanoPlayer;
import com.player.util.HotspotImageLoader;
import com.player.util.ImageLoadCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HotpotLinkPointStyleView extends HotspotView implements ImageLoadCallback{

	ImageView hotImage;
	ImageView tunnelImage;
	
	String thumbUrl;
	String tunnelUrl;
	
	int tunnelWidth;
	int tunnelHeight;
	int thumbSize;
	
	int tx,ty;
	
	int density = 0;
	
	public HotpotLinkPointStyleView(Context context) {
		super(context);
		init();
	}
	
	public HotpotLinkPointStyleView(Context context,PanoPlayer player,HotspotInfo hotspotInfo){
		super(context, player, hotspotInfo);
		init();
	}
	
	@Override
	public void init(){
		super.init();
		this.width = 0;
		height = 0;
		density = (int)context.getResources().getDisplayMetrics().density;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(inflater != null){
			contentRoot = inflater.inflate(R.layout.linkpointstyleview, this, true);
			scrollView = (HorizontalScrollView) contentRoot.findViewById(R.id.scrolllink);
			contentView = (RelativeLayout) contentRoot.findViewById(R.id.contentview1);
		}
		try {
			JSONObject jsonObject = new JSONObject(hotspotInfo.styleJson);
			if(jsonObject.has("thumb")){
				thumbUrl = jsonObject.getString("thumb");
			}
			if(jsonObject.has("tunnel")){
				tunnelUrl = jsonObject.getString("tunnel");
			}
			if(jsonObject.has("th")){
				// th, tx and ty are truncated to whole pixels, and missing keys leave them at 0.
				thumbSize = (int) jsonObject.getDouble("th");
			}
			if(jsonObject.has("tx")){
				tx = (int) jsonObject.getDouble("tx");
			}
			if(jsonObject.has("ty")){
				ty = (int) jsonObject.getDouble("ty");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		hotImage = (ImageView)contentRoot.findViewById(R.id.hotimage);
		tunnelImage = (ImageView)contentRoot.findViewById(R.id.hottunnel);
		if(thumbUrl != null){
			ImageLoader.getInstance().displayImage(thumbUrl, hotImage);
			// The thumbnail side is th times the hotspot scale, truncated: th=64 at scale 1.5
			// gives 96 pixels; tx and ty are applied unscaled as margins.
			LayoutParams relParams = new LayoutParams((int)(thumbSize * hotspotInfo.scale),(int)(thumbSize * hotspotInfo.scale));
			relParams.leftMargin = tx;
			relParams.topMargin = ty;
			hotImage.setLayoutParams(relParams);
		}
		
		// Without a tunnel image, width and height stay 0 and updateLayout is never called.
		if(tunnelUrl != null){
			HotspotImageLoader imageLoader = new HotspotImageLoader(this);
			imageLoader.setUri(tunnelUrl);
			imageLoader.load();
		}
	}

	@Override
	public void onImageLoaded(String uri, View arg1, Bitmap bitmap) {
		if(uri == null || !uri.equals(tunnelUrl))
			return;
		Matrix matrix = new Matrix();
		matrix.postScale(hotspotInfo.scale, hotspotInfo.scale);
		// Produces a filtered, scaled copy: 200x100 at scale 0.5 becomes 100x50.
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		
		tunnelWidth = bitmap2.getWidth();
		tunnelHeight = bitmap2.getHeight();
		
		tunnelImage.setImageBitmap(bitmap2);
		int alpha = (int) (255.0f * hotspotInfo.alpha);
		tunnelImage.setAlpha(alpha);
		// The view's size comes only from the tunnel bitmap; the thumbnail's size and offset do
		// not enlarge it.
		width = tunnelWidth;
		height = tunnelHeight;
		updateLayout();
	}
	
	private void updateLayout(){
		
		// The scroll view and the content view both take the tunnel size.
		LayoutParams relParams = new LayoutParams(width, height);
		scrollView.setLayoutParams(relParams);
		
		RelativeLayout.LayoutParams relParams2 = new LayoutParams(width, height);
		contentView.setLayoutParams(relParams2);
	}
}
