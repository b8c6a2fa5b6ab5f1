/*
 * Shows where a panorama or video was taken, together with its author. onCreate attaches a
 * MapHelper to the Baidu map view and reads the entity from the intent. It fills the author block
 * with avatar, nickname, domain name, personal info and, for panoramas, the upload date, or
 * replaces the block with a no-content tip. It then either centers the map on the coordinates or
 * hides the map behind a no-coordinate image. Title-bar clicks reach onBackClick, which closes the
 * screen, and onReportClick, which opens the report screen.
 */
package com.lanlevan.vr.ui.alas;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.annotation.Click;
import com.lanlevan.vr.application.annotation.ViewById;
import com.lanlevan.vr.application.net.NetPanoPlayer;
import com.lanlevan.vr.application.net.NetVideoPlayer;
import com.lanlevan.vr.libs.DateUtil;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.MapHelper;
import de.hdodenhof.circleimageview.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

public class ActivityLocation extends ActivityBase {
	
	public static final String DATA_KEY = "data";

	@ViewById(R.id.mv_baidu)
	MapView mapView;
	
	@ViewById(R.id.fl_map_container)
	FrameLayout mapContainer;
	
	@ViewById(R.id.ll_content_container)
	LinearLayout contentContainer;
	
	@ViewById(R.id.civ_head)
	CircleImageView headView;
	
	@ViewById(R.id.tv_title)
	TextView titleView;
	
	@ViewById(R.id.tv_signature)
	TextView signatureView;
	
	@ViewById(R.id.rl_info)
	RelativeLayout infoLayout;
	
	@ViewById(R.id.tv_info)
	TextView infoView;
	
	@ViewById(R.id.tv_time)
	TextView timeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);

		toggleTitleBarVisible(false);
		
		MapHelper mapHelper = new MapHelper();
		mapHelper.attach(mapView);
		
		Drawable userDefaultHeadDrawable = this.getResources().getDrawable(R.drawable.location_default_headphoto);
		
		ViewGroup.LayoutParams headLp = headView.getLayoutParams();
		// The avatar is sized to the default head drawable's intrinsic size, so a loaded photo
		// takes the same space.
		headLp.width 	= userDefaultHeadDrawable.getIntrinsicWidth();
		headLp.height 	= userDefaultHeadDrawable.getIntrinsicHeight();
		headView.setLayoutParams(headLp);
		
		Serializable serial = getIntent().getSerializableExtra(DATA_KEY);
		
		// With no extra the map is attached but empty, and the layout keeps its default content.
		if(serial == null) return;
		
		// 填充坐标信息
		NetPanoPlayer.Coordinates coord = null;
		long uploadTime = 0l;
		
		NetPanoPlayer.Author user = null;
		if(serial instanceof NetPanoPlayer.DataPanoPlayer) {
			NetPanoPlayer.DataPanoPlayer data = (NetPanoPlayer.DataPanoPlayer) serial;
			user 		= data.getAuthor();
			coord 		= data.getCoordinates();
			// Upload time is parsed as a number and stays 0 if it is not numeric; videos keep 0, so
			// no time is shown for them.
			try {
				uploadTime 	= Long.parseLong(data.getUploadtime());
			} catch (NumberFormatException e) {
				uploadTime 	= 0l;
			}
			
		} else if (serial instanceof NetVideoPlayer.DataVideo) {
			NetVideoPlayer.DataVideo data = (NetVideoPlayer.DataVideo) serial;
			user 		= data.getAuthor();
			coord 		= data.getCoordinates();
			
		}
		
		if(user == null) { // 如果用户为空，则不显示用户信息，只需提示即可
			contentContainer.removeAllViews();
			TextView tv = (TextView) View.inflate(this, R.layout.layout_activity_location_nocontent_tip, null);
			// -1 is MATCH_PARENT, so the centered tip fills the emptied container.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-1, -1);
			llp.gravity = Gravity.CENTER;
			contentContainer.addView(tv, llp);
		} else {
			
			// 填充用户信息
			ImageLoader.getInstance().loadImage(user.getHeadphoto(), new HeadPhotoLoadListener(this));
			titleView.setText(user.getNickname());
			signatureView.setText(user.getDomainname());
			
			String info = user.getPersonalinfo();
			
			// With no personal info the whole info block, time view included, is replaced by the
			// tip, so the upload date only appears when info is present.
			if(info == null || TextUtils.isEmpty(info)) {
				infoLayout.removeAllViews();
				TextView tv = (TextView) View.inflate(this, R.layout.layout_activity_location_nocontent_tip, null);
				RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(-1, -1);
				llp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				infoLayout.addView(tv, llp);
			} else {
				infoView.setText(user.getPersonalinfo());
				
				// The time is multiplied by 1000, so it is taken as seconds; 0 means no time, and
				// the view keeps its layout text.
				if(uploadTime != 0) 
					timeView.setText(DateUtil.getDateToString(uploadTime * 1000, "yyyy.MM.dd"));
			}
			
		}
		
		// Exactly 0,0 counts as having no coordinates, so the map is hidden and the container
		// shows a placeholder image.
		if(coord == null || (coord.latitude == 0.0 && coord.longitude == 0.0)) { // 显示无坐标内容
			mapView.setVisibility(View.GONE);
			mapContainer.setBackgroundResource(R.drawable.location_no_coordinate);
		} else {
			// Made transparent so that the container's background does not cover or show around
			// the map.
			mapContainer.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
			mapHelper.showLocation(0f, coord.getLatitude(), coord.getLongitude());
		}

	}
	
	@Click(R.id.titlebar_home)
	void onBackClick() {
		finish();
	}
	
	@Click(R.id.titlebar_report)
	void onReportClick() {
		// Opens the report screen without passing the entity.
		startActivity(new Intent(this, ActivityDetailsPageReport.class));
	}

}
