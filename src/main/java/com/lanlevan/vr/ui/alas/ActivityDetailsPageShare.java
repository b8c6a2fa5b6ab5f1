/*
 * Offers share targets for a panorama or video passed in the intent. onCreate casts the extra to
 * its entity type. Each platform tap goes through shareTo, where buildShareEntity fills a
 * ShareEntity with id, title, image, description and a target link built from the template in
 * AppSettings, and the entity is then handed to ShareUtils. The copy button builds the same entity
 * only to put its link on the clipboard. onActivityResult passes sign-in results to the social
 * SDK's handler.
 */
package com.lanlevan.vr.ui.alas;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.DTDelegate;
import com.lanlevan.vr.application.AppSettings;
import com.lanlevan.vr.application.net.NetPanoPlayer;
import com.lanlevan.vr.application.net.NetVideoPlayer;
import com.lanlevan.vr.libs.ClipboardUtils;
import com.lanlevan.vr.libs.ViewInjector;
import com.lanlevan.vr.libs.share.ShareUtils;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.module.widget.DTMenuItem;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 *  alas展示页面分享页面
 *
 */
public class ActivityDetailsPageShare extends ActivityBase implements
		View.OnClickListener {

	public static final String DATA_KEY = "data";

	private LinearLayout shareLayout;
	private ImageView weixinButton;
	private ImageView qzoneButton;
	private ImageView circleButton;
	private ImageView weiboButton;
	private ImageView qqButton;
	private Button copyButton;
	private Button likeButton;
	/**
	 * baseUrl, tempUrl and shareUrl only hold steps of the link built in buildShareEntity and are
	 * overwritten on each call.
	 */
	private String baseUrl;// 用于分享的基础URL
	private String tempUrl;
	private String shareUrl;

	private NetPanoPlayer.DataPanoPlayer panoPlayer;
	private NetVideoPlayer.DataVideo videoData;

	private Object pageData;

	private ShareUtils shareUtils;
	/**
	 * Set by each buildShareEntity call; the copy branch reads the link from here after building.
	 */
	private ShareUtils.ShareEntity shareEntity;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alas_detailspageshare);

		toggleBackArrowVisible(false);
		getMidContainer().addView(onCreateMidView());

		pageData = this.getIntent().getSerializableExtra(DATA_KEY);

		// 将不同的对象强制类型转化为实体Bean类
		if (pageData instanceof NetPanoPlayer.DataPanoPlayer) {
			panoPlayer = (NetPanoPlayer.DataPanoPlayer) pageData;
		} else if (pageData instanceof NetVideoPlayer.DataVideo) {
			videoData = (NetVideoPlayer.DataVideo) pageData;
		}

		initViews();
	}

	protected View onCreateMidView() {
		return View
				.inflate(this, R.layout.layout_share_titlebar_midview, null);
	}

	@Override
	protected boolean configIsShowRightMemuItem(DTMenuItem menu) {
		menu.setImageResource(R.drawable.close);
		return true;
	}

	@Override
	protected void onRightMenuItemClicked(DTMenuItem menuItem) {
		this.finish();
	}

	/*
	 * 初始化视图控件
	 */
	protected void initViews() {
		weixinButton = ViewInjector.findById(this, R.id.share_weixin);
		weiboButton = ViewInjector.findById(this, R.id.share_weibo);
		qqButton = ViewInjector.findById(this, R.id.share_qq);
		circleButton = ViewInjector.findById(this, R.id.share_circle);
		qzoneButton = ViewInjector.findById(this, R.id.share_qzone);
		copyButton = ViewInjector.findById(this, R.id.share_copy);
		likeButton = ViewInjector.findById(this, R.id.share_like);

		weixinButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		circleButton.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_weibo:
			shareTo(SHARE_MEDIA.SINA);
			break;

		case R.id.share_qzone:
			this.shareTo(SHARE_MEDIA.QZONE);
			break;
		case R.id.share_circle:
			this.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_weixin:
			this.shareTo(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_qq:
			this.shareTo(SHARE_MEDIA.QQ);
			break;
		case R.id.share_copy:
			if (pageData instanceof NetPanoPlayer.DataPanoPlayer) {
				// The platform only sets share_MEDIA, which the copy path never reads; targetUrl
				// comes out the same for every platform.
				buildShareEntity(SHARE_MEDIA.QQ, panoPlayer);
			} else if (pageData instanceof NetVideoPlayer.DataVideo) {
				buildShareEntity(SHARE_MEDIA.QQ, videoData);
			}
			ClipboardUtils.copyText(this, shareEntity.targetUrl);
			showToastById(R.string.shareToCopy);
			break;
		case R.id.share_like:
			showToastById(R.string.sharelike);
			break;
		}

	}

	private void shareTo(SHARE_MEDIA platform) {
		// Share taps do nothing when the extra is of neither type.
		if (pageData instanceof NetPanoPlayer.DataPanoPlayer) {
			ShareUtils.startShare(buildShareEntity(platform, panoPlayer), this);
		} else if (pageData instanceof NetVideoPlayer.DataVideo) {
			ShareUtils.startShare(buildShareEntity(platform, videoData), this);
		}

	}

	/**
	 *  根据 对象的不同来构建分享实体（全景.视频）
	 *
	 * @param share_media
	 * @param object
	 * @return
	 */
	private ShareUtils.ShareEntity buildShareEntity(SHARE_MEDIA share_media,
			Object object) {

		shareEntity = new ShareUtils.ShareEntity();
		
		// The object argument only picks the branch; the values are read from the panoPlayer or
		// videoData field, so callers pass the same object onCreate cast.
		if (object instanceof NetPanoPlayer.DataPanoPlayer) {

			shareEntity.id = String.valueOf(panoPlayer.getId());
			shareEntity.title = panoPlayer.getName();
			// The image is the HTML5 path with _f.jpg appended, while videos use the thumbnail URL
			// as it is.
			shareEntity.shareImageUrl = panoPlayer.getHtml5_path() + "_f.jpg";
			if (!TextUtils.isEmpty(panoPlayer.getImagedes())) {
				// Content is the author's nickname, plus a dash and the description when the
				// description is not empty; getAuthor must not return null here.
				shareEntity.content = panoPlayer.getAuthor().nickname + "—"
						+ panoPlayer.getImagedes();
			} else {
				shareEntity.content = panoPlayer.getAuthor().nickname;
			}
			baseUrl = AppSettings.getInstance().getShareUrlTemplate();
			// The type placeholder becomes 3 here and 6 for videos, and the id placeholder becomes
			// the entity id. For example, with placeholders TYPE and ID, a template ending
			// ?t=TYPE&id=ID and id 42 yields ?t=3&id=42, and String.replace swaps every
			// occurrence.
			tempUrl = baseUrl.replace(AppSettings.getInstance().getShareTypePlaceholder(), "3");
			shareUrl = tempUrl.replace(AppSettings.getInstance().getShareIdPlaceholder(), shareEntity.id);
			shareEntity.targetUrl = shareUrl;

		} else if (object instanceof NetVideoPlayer.DataVideo) {

			shareEntity.id = String.valueOf(videoData.getId());
			shareEntity.title = videoData.getName();
			shareEntity.shareImageUrl = videoData.getThumburl();
			if (!TextUtils.isEmpty(videoData.getImagedes())) {
				shareEntity.content = videoData.getAuthor().nickname + "—"
						+ videoData.getImagedes();
			} else {
				shareEntity.content = videoData.getAuthor().nickname;
			}
			baseUrl = AppSettings.getInstance().getShareUrlTemplate();
			tempUrl = baseUrl.replace(AppSettings.getInstance().getShareTypePlaceholder(), "6");
			shareUrl = tempUrl.replace(AppSettings.getInstance().getShareIdPlaceholder(), shareEntity.id);
			shareEntity.targetUrl = shareUrl;

		}

		// Set after either branch, so for an object of neither type it is the only field filled.
		shareEntity.share_MEDIA = share_media;

		return shareEntity;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Looks up the SSO handler for this request code; a null handler means the result is not
		// for sign-in, and it is ignored.
		UMSsoHandler handler = DTDelegate.getInstance().getSocialService().getConfig()
				.getSsoHandler(requestCode);

		if (handler != null) {
			handler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
