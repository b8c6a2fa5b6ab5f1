/*
 * Screen that shows the user's card from CardManager over a blurred backdrop and shares a snapshot
 * of the card view to a WEIXIN platform through DTShareAPI. After the views are bound, initViews
 * hides the title bar, sets up the status bar and fills in the card. The click handlers call
 * share, which shows a progress dialog and passes shareCard, with this activity as the callback.
 * shareFinished and shareFailed report the outcome by toast, and onActivityResult forwards every
 * result to DTShareAPI.
 */
package com.lanlevan.vr.ui.main.share;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.share.DTShareAPI;
import com.lanlevan.module.share.core.DTShareCallback;
import com.lanlevan.module.share.core.DTShareContent;
import com.lanlevan.module.share.core.DTShareResult;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.widget.dialog.DTProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_share3)
public class ActivityShare3 extends ActivityBase implements DTShareCallback {
	/**
	 * share passes this view to doShareView, and bindCard sets its height.
	 */
	@ViewById(R.id.fr_share_card)
	FrameLayout shareCard;
	@ViewById(R.id.ll_root)
	FrameLayout rootLayout;
	@ViewById(R.id.tv_companyName)
	TextView companyNameView;
	@ViewById(R.id.tv_name)
	TextView nameView;
	@ViewById(R.id.tv_tel)
	TextView telView;
	@ViewById(R.id.tv_address)
	TextView addressView;

	@ViewById(R.id.civ)
	CircleImageView avatarView;

	/**
	 * Each share call replaces this dialog; onPause dismisses and clears it.
	 */
	DTProgressDialog progressDialog3;

	@Override
	@AfterViews
	public void initViews() {
		super.initViews();
		toggleTitleBarVisible(false);
		initStatusBar(true);
		bindCard();
	}

	@Click(R.id.ll_weiXin)
	void shareWeChat() {
		// Both share buttons differ only in the SHARE_MEDIA platform passed.
		share(SHARE_MEDIA.WEIXIN);
	}

	@Click(R.id.ll_weiXinCircle)
	void shareWeChatCircle() {
		share(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	/**
	 * 分享
	 */
	public void share(SHARE_MEDIA platform) {
		int title = R.string.tip_share_progress;
		progressDialog3 = new DTProgressDialog(this).setTip(title);
		progressDialog3.show();

		// The name comes from the current time, so each share gets a separate file name in the
		// cache directory unless two shares fall in the same millisecond.
		String picName = System.currentTimeMillis() + ".png";
		DTShareAPI.get(this).doShareView(shareCard, this, platform, this, FileUtil.getCacheDir().getAbsolutePath(), picName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing on pause means the dialog does not outlive the visible screen. Nulling it
		// means onResume will not act on it again.
		if (progressDialog3 != null && progressDialog3.isShowing()) {
			progressDialog3.dismiss();
			progressDialog3 = null;
		}
	}

	@Click(R.id.iconCloseView)
	void close() {
		finish();
	}

	private void bindCard() {
		ImageView bgIv = (ImageView) findViewById(R.id.backdrop);
		Glide.with(this)
				.load(Integer.valueOf(R.mipmap.head_main_back2_blur))
				.centerCrop()
				.into(bgIv);
		FrameLayout shareCardLayout = (FrameLayout) findViewById(R.id.fr_share_card);
		// The margin is twice 25 dp. If dpToPx gives 50 px, the margin is 100; a 1920 px screen
		// height then leaves 1820, and 75% of that, 1365, is applied as the card's height only,
		// since no width is set on the params.
		int margin = (int) (DTUtils.dpToPx(getContext(), 25.0F) * 2.0F);
		int w = getScreenHeight() - margin;
		int width = (int) (w * 0.75);
		int height = width;
		shareCardLayout.getLayoutParams().height = height;
		int t = getColorById(R.color.color_ffffff);
		companyNameView.setTextColor(t);
		t = getColorById(R.color.color_333333);
		nameView.setTextColor(t);
		telView.setTextColor(t);
		addressView.setTextColor(t);
		int hintColor = getColorById(R.color.color_e7e7f2);
		((TextView) findViewById(R.id.tv_des_Address)).setTextColor(hintColor);
		((TextView) findViewById(R.id.tv_des_Phone)).setTextColor(hintColor);
		((TextView) findViewById(R.id.tv_des_Name)).setTextColor(hintColor);
		CardManager.Card card = CardManager.getInstance().getCard();
		// A null or empty card gets the default avatar and leaves the text views as the layout
		// defines them.
		boolean isEmpty = (card == null || card.isEmpty());
		if (isEmpty) {
			avatarView.setImageResource(R.mipmap.head_no);
		} else {
			String uri = "file://" + card.getIcon();
			ImageLoader.getInstance().displayImage(uri, avatarView);
			companyNameView.setText(card.getCompanyName());
			nameView.setText(card.getName());
			telView.setText(card.getPhone());
			addressView.setText(card.getCompanyAddress() + " " + card.getAddress());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DTShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void shareFinished(DTShareContent shareContent) {
		// Only SUCCESS shows a toast. Any other result passes silently and the screen stays open.
		if (shareContent.getShareResult() == DTShareResult.SUCCESS) {
			Toast.makeText(this, R.string.error_share_success, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void shareFailed(DTShareCallback.Error error, DTShareContent shareContent) {
		if (error == DTShareCallback.Error.UNINSTALL) {
			Toast.makeText(this, R.string.error_PlatformUnInstall, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.error_share, Toast.LENGTH_SHORT).show();
		}
		// Every failure closes the screen after the toast, whatever the error.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This acts only when a dialog was created but was not showing at the last pause;
		// otherwise onPause has already cleared it.
		if (progressDialog3 != null) {
			progressDialog3.dismiss();
		}
	}
}
