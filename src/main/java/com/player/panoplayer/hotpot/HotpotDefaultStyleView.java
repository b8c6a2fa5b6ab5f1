/*
 * A hotspot overlay built from the hotspot's style JSON. It has an optional square background
 * image, an optional text label beside it, and an optional path image placed below them. init
 * parses the style, sizes the background and label, and accumulates the inherited width and
 * height. It then either starts an async load of the path image or lays out at once. When the path
 * bitmap arrives, onImageLoaded scales it, records its size and calls updateLayout. That centres
 * the path under the content and sizes the scroll and content views to fit.
 */
package com.player.panoplayer.hotpot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.panoplayer.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.player.data.hotspot.HotspotInfo;
import com.player.panoplayer.PanoPlayer;
import com.player.util.HotspotImageLoader;
import com.player.util.ImageLoadCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HotpotDefaultStyleView extends HotspotView implements ImageLoadCallback{

	ImageView pathView;
	ImageView bgView;
	TextView labelView;
	
	String pathUrl;
	String bgUrl;
	String text;
	
	int pathWidth;
	int pathHeight;
	
	int bgSize = 0;
	int textWidth = 0;
	int textHeight = 0;
	
	int density = 0;
	
	public HotpotDefaultStyleView(Context context) {
		super(context);
		init();
	}
	
	public HotpotDefaultStyleView(Context context,PanoPlayer player,HotspotInfo hotspotInfo){
		super(context, player, hotspotInfo);
		init();
	}
	
	@Override
	public void init(){
		super.init();
		// Resets the inherited size; each visible part below overwrites or adds to it.
		width = 0;
		height = 0;
		// Density is truncated to an int, so 1.5 becomes 1 and 2.75 becomes 2; the sizes below use
		// this whole factor.
		density = (int)context.getResources().getDisplayMetrics().density;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(inflater != null){
			contentRoot = inflater.inflate(R.layout.hotspotview, this, true);
			scrollView = (HorizontalScrollView) contentRoot.findViewById(R.id.scrolldef);
			contentView = (RelativeLayout) contentRoot.findViewById(R.id.contentview1);
		}
		
		try {
			// A missing key leaves its field null or 0; on malformed JSON the trace is printed and
			// any field not yet read keeps its default.
			JSONObject jsonObject = new JSONObject(hotspotInfo.styleJson);
			if(jsonObject.has("path")){
				pathUrl = jsonObject.getString("path");
			}
			
			if(jsonObject.has("bg1")){
				bgUrl = jsonObject.getString("bg1");
			}
			if(jsonObject.has("text")){
				text = jsonObject.getString("text");
			}
			if(jsonObject.has("h")){
				bgSize = (int) jsonObject.getDouble("h");
				// For example, h=40 at density 3 gives a 120-pixel square background.
				bgSize = bgSize * density;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		bgView =(ImageView)contentRoot.findViewById(R.id.bgl);
		labelView = (TextView)contentRoot.findViewById(R.id.textlable);
		pathView = (ImageView)contentRoot.findViewById(R.id.path);
		if(bgUrl != null){
			ImageLoader.getInstance().displayImage(bgUrl, bgView);
			LayoutParams relParams = new LayoutParams(bgSize, bgSize);
			bgView.setLayoutParams(relParams);
			height = bgView.getLayoutParams().height;
			width = bgView.getLayoutParams().width;
		}else{
			bgView.setVisibility(View.GONE);
		}
		if(text != null){
			labelView.setText(text);
			Rect bounds = new Rect();
			labelView.getPaint().getTextBounds(text, 0, text.length(), bounds);
			textWidth = bounds.width();
			textHeight = bounds.height();
			
			// Width is the measured text width plus 10 density units, so 80 px of text at density
			// 2 gives 100; height equals bgSize, which is 0 without an h key.
			LayoutParams relParams = new LayoutParams(textWidth+10 * density,bgSize);
			labelView.setLayoutParams(relParams);
			
			height = labelView.getLayoutParams().height;
			width = labelView.getLayoutParams().width + 5;
		}else{
			labelView.setVisibility(View.GONE);
		}
		// With both parts, the label is rebuilt with a left margin one pixel less than the
		// background width, and the total width is background plus label plus 5, e.g. 120 + 100 +
		// 5 = 225.
		if(bgUrl != null && text != null){
			LayoutParams relParams = new LayoutParams(labelView.getLayoutParams().width,labelView.getLayoutParams().height);
			relParams.leftMargin = bgView.getLayoutParams().width - 1;
			labelView.setLayoutParams(relParams);
			height = bgView.getLayoutParams().height;
			width = bgView.getLayoutParams().width + labelView.getLayoutParams().width + 5;
		}
		
		if(pathUrl != null){
			HotspotImageLoader imageLoader = new HotspotImageLoader(this);
			imageLoader.setUri(pathUrl);
			imageLoader.load();
		}else{
			// With no path image the layout is final now; otherwise updateLayout waits for the
			// loader callback.
			pathView.setVisibility(View.GONE);
			updateLayout();
		}
	}
	
	@Override
	public void onImageLoaded(String uri, View arg1, Bitmap bitmap) {
		// Callbacks for any other URI are ignored, so only the path image changes the layout.
		if(uri == null || !uri.equals(pathUrl))
			return;
		
		Matrix matrix = new Matrix();
		matrix.postScale(hotspotInfo.scale, hotspotInfo.scale);
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		
		pathWidth = bitmap2.getWidth();
		pathHeight = bitmap2.getHeight();
		
		pathView.setImageBitmap(bitmap2);
		// Hotspot alpha is a 0–1 fraction mapped to 0–255 and truncated: 0.5 gives 127.
		int alpha = (int) (255.0f * hotspotInfo.alpha);
		pathView.setAlpha(alpha);
		
		updateLayout();	
	}
	
	private void updateLayout(){
		
		int tw = width;
		int th = height;
		
		if(width != 0 && pathUrl != null){
			// Centres the path under the content and sets its top margin to the content height;
			// width 225 and path width 60 give a left margin of 82.
			int l = (width - pathWidth) / 2;
			LayoutParams params = new LayoutParams(pathWidth,pathHeight);
			params.leftMargin = l;
			params.topMargin = th;
			pathView.setLayoutParams(params);
		}
		
		
		// The path size is then added to both totals before the scroll and content views are
		// resized.
		if(pathUrl != null){
			width = width + pathWidth;
			height = height + pathHeight;
		}
		
		LayoutParams relParams = new LayoutParams(width, height);
		scrollView.setLayoutParams(relParams);
		
		LayoutParams relParams2 = new LayoutParams(width, height);
		contentView.setLayoutParams(relParams2);
		
	}

}
