/*
 * Shows a share card for a PlaySourceInfo passed in the launching Intent, with a preview image,
 * text fields and a generated QR code. It then shares a capture of the card layout to the chosen
 * target. AndroidAnnotations injects the views and calls setupViews after inflation, which reads
 * the extra and binds it. share shows a progress dialog and hands cardLayout to DTShareAPI. The
 * outcome comes back through shareFinished or shareFailed, and onActivityResult forwards results
 * from other apps so the share module can finish its flow.
 */
package com.lanlevan.vr.ui.main.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlevan.module.share.DTShareAPI;
import com.lanlevan.module.share.core.DTShareCallback;
import com.lanlevan.module.share.core.DTShareContent;
import com.lanlevan.module.share.core.DTShareResult;
import com.lanlevan.vr.R;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.vr.ui.player.PlaySourceInfo;
import com.lanlevan.vr.ui.widget.dialog.DTProgressDialog;
import com.google.qrencoder.CodeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_share)
public class ActivityShare extends FragmentActivity implements DTShareCallback{

    /**
     * Non-generic, so the generated subclasses implement HasViews.findViewById(int) on API 26+.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }
    public static final String EXTRA_DATA = "data";
    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so this shared instance relies
     * on formatTime being called from one thread at a time.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Root of the card; its rendered content is what share sends.
     */
    @ViewById(R.id.ll_myCard)
    LinearLayout cardLayout;



    @ViewById(R.id.iv_preview)
    ImageView previewImage;
    @ViewById(R.id.tv_title)
    TextView titleView;
    @ViewById(R.id.tv_author)
    TextView authorView;
    @ViewById(R.id.tv_time)
    TextView timeView;
    @ViewById(R.id.tv_desc)
    TextView descView;
    @ViewById(R.id.iv_qrCode)
    ImageView qrCodeView;

    /**
     * Created anew on each share call and dismissed on pause or resume.
     */
    DTProgressDialog progressDialog;

    private PlaySourceInfo sourceInfo;

    @AfterViews
    public void setupViews(){
        //设置预览图大小
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) previewImage.getLayoutParams();
        // The preview width is the screen width minus twice each player margin, and the height is
        // half of that: a 1080 px screen with 20 px margins gives 1080 - 40 - 40 = 1000 px wide by
        // 500 px high.
        int width = getResources().getDimensionPixelSize(R.dimen.player_marginLeft);
        width *= 2;
        int width2 = getResources().getDimensionPixelSize(R.dimen.player_marginRight);
        width2 *= 2;
        int screenWidth = DTUtils.getScreenWidth();
        screenWidth -= width;
        screenWidth -=width2;
        lp.width = screenWidth;
        lp.height = screenWidth / 2;

        //获取数据
        Intent i = getIntent();
        // The extra must hold a PlaySourceInfo, because bindSource dereferences it without a null
        // check.
        sourceInfo = i.getParcelableExtra(EXTRA_DATA);

        //绑定数据
        bindSource(sourceInfo);

    }

    @Click(R.id.iv_share_wx)
    void onWeixinClick(){
        share(SHARE_MEDIA.WEIXIN);
    }

    @Click(R.id.iv_share_wx_circle)
    void onWeixinCircleClick(){
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void share(SHARE_MEDIA share_media){
        progressDialog = new DTProgressDialog(this)
                .setTip(R.string.tip_share_progress);
        progressDialog.show();

        // The cache file name joins the current time in milliseconds with the creator text, so
        // repeated shares get distinct names.
        String imageFileName = System.currentTimeMillis() + sourceInfo.getCreator() + ".png";
        // This activity is both the host and the DTShareCallback, so the outcome returns to
        // shareFinished or shareFailed.
        DTShareAPI.get(this).doShareView(cardLayout, this, share_media, this, FileUtil.getCacheDir().getAbsolutePath(), imageFileName);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, as when the share app opens, closes the dialog and clears the field
        // so it is not reused.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Click(R.id.tv_close)
    void onCloseClick(){
        finish();
    }


    //绑定数据
    private void bindSource(PlaySourceInfo sourceInfo){
        //加载图片
        ImageLoader.getInstance().displayImage(sourceInfo.getSourceId(), previewImage);
        //设置标题
        titleView.setText(sourceInfo.getCreator());
        //设置作者
        authorView.setText(getString(R.string.wen_) + sourceInfo.getCoverUrl());
        //设置日期
        timeView.setText(formatTime(sourceInfo.getDuration()));
        //设置描述
        descView.setText(sourceInfo.getShareUrl());

        //生成二维码
        Bitmap qrcode = CodeUtils.createImage(sourceInfo.getExtra(), 400, 400, null);
        // createImage encodes the extra field into a 400 by 400 bitmap; a null result shows a
        // toast and leaves the QR view empty.
        if(qrcode!=null){
            qrCodeView.setImageBitmap(qrcode);
        }else{
            Toast.makeText(this, R.string.error_qrCode_create, Toast.LENGTH_SHORT ).show();
        }
    }

    /**
     * Formats the millisecond value with the yyyy.MM.dd pattern; bindSource passes the source's
     * duration field here.
     */
    static String formatTime(long time){
        return  dateFormat.format(time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other apps go to DTShareAPI so it can complete the pending share.
        DTShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void shareFinished(DTShareContent shareContent) {
        // Only a SUCCESS result toasts and closes; other results leave the activity open.
        if(shareContent.getShareResult()== DTShareResult.SUCCESS){
            Toast.makeText(this, R.string.error_share_success, 0).show();
            finish();
        }
    }

    @Override
    public void shareFailed(DTShareCallback.Error error, DTShareContent shareContent) {
        // UNINSTALL means the target app is missing and gets its own message; in either case the
        // activity closes.
        if(error== Error.UNINSTALL){
            Toast.makeText(this, R.string.error_PlatformUnInstall, 0).show();
        }else{
            Toast.makeText(this,R.string.error_share, 0).show();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the share target dismisses the dialog without clearing the field.
        if(progressDialog!=null)progressDialog.dismiss();
    }
}
