/*
 * Shows a share card built around a live panorama player drawn in a circle, with a title, the
 * company name from CardManager and a QR code. When sharing, it composes a still image of the card
 * to send. initViews sizes the player, starts the loading animation and calls loadSource.
 * loadSource parses the source's XML into ManagerData, rewrites the first scene as fisheye-mode
 * XML from XML_TEMPLATE and hands it to PlayerListenerImpl. Sharing asks the player for a
 * screenshot, and composeShareImage redraws the circle, QR code, title and description at 0.8
 * scale onto a white bitmap, saves it as a PNG and passes the file to DTShareAPI. The player
 * listener is resumed, paused and released along with the activity lifecycle.
 */
package com.lanlevan.vr.ui.main.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.module.share.DTShareAPI;
import com.lanlevan.module.share.core.DTShareCallback;
import com.lanlevan.module.share.core.DTShareContent;
import com.lanlevan.module.share.core.DTShareResult;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.player.PlaySourceInfo;
import com.lanlevan.vr.ui.player.PlayerListenerImpl;
import com.lanlevan.vr.ui.widget.CircleFrameLayout;
import com.lanlevan.vr.ui.widget.dialog.DTProgressDialog;
import com.google.qrencoder.CodeUtils;
import com.player.data.ManagerData;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.PanoramaData;
import com.player.data.panoramas.Preview;
import com.player.panoplayer.IScreenShot;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.PanoPlayerUrl;
import com.player.panoplayer.PlayerClearColor;
import com.player.panoplayer.ViewMode;
import com.player.renderer.PanoPlayerSurfaceView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_share2)
public class ActivityShare2 extends ActivityBase implements DTShareCallback, PlayerListenerImpl.Callback{
    private final static String TAG = ActivityShare2.class.getSimpleName();

    public static final String EXTRA_DATA = "data";


    @ViewById(R.id.circleFrameLayout)
    CircleFrameLayout circleFrame;
    @ViewById(R.id.playerView)
    PanoPlayerSurfaceView playerView;
    /**
     * Created in loadSource; the lifecycle methods check it for null before use.
     */
    PlayerListenerImpl playerListener;

    @ViewById(R.id.ll_myCard)
    LinearLayout cardLayout;

    @ViewById(R.id.tv_title)
    TextView titleView;

    @ViewById(R.id.tv_desc)
    TextView descView;

    @ViewById(R.id.iv_qrCode)
    ImageView qrCodeView;

    @ViewById(R.id.iv_loading)
    ImageView loadingView;
    /**
     * Taken from the loading view's drawable; onLoaded stops it and hides the view.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * Shown during a share and dismissed by showToastAndDismiss, onPause or onResume.
     */
    DTProgressDialog progressDialog2;

    private PlaySourceInfo sourceInfo;


    @Override
    public void initViews() {
        super.initViews();

        setTitle(R.string.share);

        //设置播放器大小
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        // The player is a square 80% of the screen width, so a 1080 px screen gives 864 by 864 px.
        int width = (int) (getScreenWidth() * 0.8);
        lp.height = lp.width = width;

        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        loadingAnimation.start();


        //获取数据
        Intent i = getIntent();
        // The extra must hold a PlaySourceInfo, because loadSource reads its fields at once.
        sourceInfo = i.getParcelableExtra(EXTRA_DATA);

        //绑定数据
        loadSource(sourceInfo);
    }


    private void loadSource(final PlaySourceInfo source){

        //设置标题
        titleView.setText(source.getCreator());
        titleView.setTextColor(getColorById(R.color.color_666666));

        //设置描述
        CardManager.Card card = CardManager.getInstance().getCard();
        // Without a saved card the description is empty.
        String desc = card!=null? card.getCompanyName() : "";
        descView.setText(desc);
        descView.setTextColor(getColorById(R.color.color_333333));

        //生成二维码
        Bitmap qrcode = CodeUtils.createImage(source.getExtra(), 400, 400, null);
        if(qrcode!=null){
            qrCodeView.setImageBitmap(qrcode);
        }else{
            showToastById(R.string.error_qrCode_create);
        }

        //播放
        if(source!=null){
            // The activity is both host and PlayerListenerImpl.Callback; automatic view-mode
            // switching and the gyro are turned off so the preview stays in the mode set in
            // onLoading.
            playerListener = new PlayerListenerImpl(this, playerView, this);
            playerListener.setAutoSwitchViewMode(false);
            playerListener.setGyroEnabled(false);
            //加载数据
            String path = source.getName();
            String xmlUrl = source.getPath();
            PanoPlayerUrl panoPlayerUrl = new PanoPlayerUrl();
            // The name field carries XML content and the path field an XML address, and both go to
            // the parser.
            panoPlayerUrl.setXmlContent(path);
            panoPlayerUrl.setXmlUrl(xmlUrl);

            //解析PanoPlayerUrl
            panoPlayerUrl.ParserManagerData(new PanoPlayerUrl.PanoPlayerParserCallBack() {
                @Override
                public void Success(ManagerData managerData) {
                    if(managerData!=null){
                        String previewUrl = "", previewType = "";
                        // Only the first panorama of the parsed scenes is kept; its name, title,
                        // preview and image fill the template.
                        PanoramaData pData = managerData.scenes.panoramalist.get(0);
                        String sceneName = pData.name;
                        String sceneTitle = pData.title;
                        Preview preview = pData.preview;
                        if(preview!=null){
                            previewUrl = preview.url;
                            previewType = preview.type;
                        }
                        Image img = pData.image;
                        // Values are escaped because the template puts them inside quoted
                        // attributes; the device value is inserted in its string form without
                        // escaping.
                        String path = String.format(XML_TEMPLATE, escapeXml(sceneName), escapeXml(sceneTitle), escapeXml(previewUrl), escapeXml(previewType), escapeXml(img.type), escapeXml(img.url), "" + img.device);
                        // The path is cleared and the generated XML is stored in the name field,
                        // so the player loads the inline content instead of the original address.
                        source.setPath(null);
                        source.setName(path);
                        playerListener.setSource(source);
                    }else{
                        // A null parse result closes the screen after an error toast.
                        showToastById(R.string.error_source);
                        finish();
                    }
                }
            });

        }else{
            showToastById(R.string.error_source);
            finish();
        }

    }



    @Override
    public void onResume() {
        super.onResume();

        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }

        if(playerListener!=null)playerListener.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }

        if(playerListener!=null)playerListener.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(playerListener!=null)playerListener.release();


    }

    @Click(R.id.tv_weiXin)
    void onWeixinClick() {
        share(SHARE_MEDIA.WEIXIN);
    }

    @Click(R.id.tv_weiXinCircle)
    void onWeixinCircleClick() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void share(final SHARE_MEDIA share_media) {
        progressDialog2 = new DTProgressDialog(this)
                .setTip(R.string.tip_share_progress);
        progressDialog2.show();


        //截屏图片
        playerListener.getPlayer().getScreenShot(new IScreenShot() {
            @Override
            public void onGetScreenShot(final Bitmap screenshot) {
                composeShareImage(screenshot, share_media);
            }
        });

    }

    void composeShareImage(Bitmap screenshot, SHARE_MEDIA share_media) {
        // Every early exit goes through showToastAndDismiss so the progress dialog closes.
        if (screenshot == null) {
            showToastAndDismiss(R.string.error_thumb_create);
            return;
        }

        //生成分享截图
        int _width = (int) (cardLayout.getWidth() * 0.8f);
        int _height = (int) (cardLayout.getHeight() * 0.8f);
        int[] pixels = new int[_width * _height];
        // Filled with white so areas with no drawn view match the card background.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.WHITE;
        }
        Bitmap bmp = Bitmap.createBitmap(pixels, _width, _height, Bitmap.Config.RGB_565);
        //创建白色的可编辑画布
        bmp = bmp.copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(bmp);

        //画预览视频图
        int previewLeft = (int) (circleFrame.getLeft() * 0.8f);
        int previewTop = (int) (circleFrame.getTop() * 0.8f);
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The circle centre is half the scaled right edge of the card across, and half of the
        // scaled circle bottom plus 10 dp down; the radius is half the scaled player height. A
        // right edge of 1000 px gives cX = 400.
        int cX = (int) (cardLayout.getRight() * 0.8f) / 2;
        int cY = (int) (circleFrame.getBottom() * 0.8f + DTUtils.dpToPx(this, 10)) / 2;
        int radius = (int) (playerView.getMeasuredHeight() * 0.8f) / 2;

        Path path = new Path();

        path.addCircle(cX, cY, radius, Path.Direction.CW);

        // Clipping to the circle makes the rectangular screenshot appear round.
        canvas.clipPath(path);

        Bitmap thumb = scaleBitmap(screenshot, 0.8f);


        canvas.setDrawFilter(pfd);
        canvas.drawBitmap(thumb, previewLeft, previewTop, paint);
        canvas.save();
        canvas.restore();


        // A second canvas on the same bitmap has no clip, so the border, QR code and text can be
        // drawn outside the circle.
        Canvas fullScreenCanvas = new Canvas(bmp);
        fullScreenCanvas.setDrawFilter(pfd);
        //画边框
        Paint circle4Paint2= new Paint();
        circle4Paint2.setStyle(Paint.Style.STROKE);
        circle4Paint2.setStrokeWidth(8.0f);
        circle4Paint2.setAntiAlias(true);
        circle4Paint2.setColor(Color.WHITE);
        // The radius is reduced by half the 8 px stroke so the whole white ring lies inside the
        // clipped edge.
        fullScreenCanvas.drawCircle(cX, cY, radius - 8.0f/2, circle4Paint2);



        //画二维码图片
        Bitmap qrcodeBitmap = captureView(qrCodeView, 0.8f);
        // A missing QR capture aborts the share, while a missing title or description is simply
        // left out.
        if (qrcodeBitmap == null) {
            showToastAndDismiss(R.string.error_qrCode_create);
            return;
        }
        int qrCodeTop = (int) (qrCodeView.getTop() * 0.8f);
        int qrCodeLeft = (int) (qrCodeView.getLeft() * 0.8f);

        Paint qrCodePaint = new Paint();
        qrCodePaint.setAntiAlias(true);
        fullScreenCanvas.drawBitmap(qrcodeBitmap, qrCodeLeft, qrCodeTop, qrCodePaint);
        if (!qrcodeBitmap.isRecycled()) {
            qrcodeBitmap.recycle();
        }

        //画标题图片
        Bitmap title = captureView(titleView, 0.8f);
        if (title != null) {
            int titleTop = (int) (titleView.getTop() * 0.8f);
            int titleLeft = (int) (titleView.getLeft() * 0.8f);
            Paint titlePaint = new Paint();
            titlePaint.setAntiAlias(true);
            fullScreenCanvas.drawBitmap(title, titleLeft, titleTop, titlePaint);
            if (!title.isRecycled())
                title.recycle();
        }

        //画描述图片
        Bitmap desc = captureView(descView, 0.8f);
        if (desc != null) {
            int descTop = (int) (descView.getTop() * 0.8f);
            int descLeft = (int) (descView.getLeft() * 0.8f);
            Paint descPaint = new Paint();
            descPaint.setAntiAlias(true);
            fullScreenCanvas.drawBitmap(desc, descLeft, descTop, descPaint);
            fullScreenCanvas.save();
            if (!desc.isRecycled())
                desc.recycle();
        }

        // Guards against saving an empty or already recycled bitmap.
        if (bmp.isRecycled() || bmp.getWidth() <= 0) {
            showToastAndDismiss(R.string.error_share);
            return;
        }

        // The cache file name joins the current time in milliseconds with the creator text.
        String imageFileName = System.currentTimeMillis() + sourceInfo.getCreator() + ".png";
        File shareImage = FileUtil.saveBitmap(bmp, FileUtil.getCacheDir().getAbsolutePath(), Bitmap.CompressFormat.PNG, imageFileName);
        // The composed bitmap is recycled after saving, since only the file is shared.
        if (bmp != null && !bmp.isRecycled())
            bmp.recycle();
        if(shareImage!=null){
            // Only the image path is set on the share content; the other fields are null or empty.
            DTShareContent shareContent = new DTShareContent(share_media, null, null, shareImage.getAbsolutePath(),  "");
            DTShareAPI.get(this).doShare(shareContent, this);
        }else{
            showToastAndDismiss(R.string.error_share);
        }
    }

    void showToastAndDismiss(int resId) {
        showToastById(resId);
        if(progressDialog2!=null)progressDialog2.dismiss();
    }

    /**
     * Renders the view through its drawing cache, scales it and returns a mutable copy. The cache
     * bitmap is recycled after the cache is turned off, so the copy is the only bitmap the caller
     * gets. Returns null when the view yields no cache.
     */
    private Bitmap captureView(View v, float scale) {
        v.setDrawingCacheEnabled(true);
        v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap b1 = v.getDrawingCache();
        Bitmap bitmap = null;
        if (b1 != null) {
            bitmap = scaleBitmap(b1, scale);
        }
        v.setDrawingCacheEnabled(false);
        if (b1 != null && !b1.isRecycled())
            b1.recycle();
        return bitmap == null ? null : bitmap.copy(bitmap.getConfig(), true);
    }

    /**
     * Replaces & first so the entities added after it are not escaped twice; a<b&c becomes
     * a&lt;b&amp;c. Null stays null, which String.format writes as the text null.
     */
    private static String escapeXml(String s) {
        if (s == null) return null;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Returns a new filtered bitmap scaled by ratio on both axes; a 500 by 400 bitmap at 0.8
     * becomes 400 by 320.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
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
        if (shareContent.getShareResult() == DTShareResult.SUCCESS) {
            showToastById(R.string.error_share_success);
            finish();
        }
    }

    @Override
    public void shareFailed(DTShareCallback.Error error, DTShareContent shareContent) {
        // UNINSTALL means the target app is missing and gets its own message; in either case the
        // activity closes.
        if (error == DTShareCallback.Error.UNINSTALL) {
            showToastById(R.string.error_PlatformUnInstall);
        } else {
            showToastById(R.string.error_share);
        }
        finish();

    }

    @Override
    public void onScenesLoaded(List<PlayerListenerImpl.Scene2> scenes2) {

    }

    @Override
    public void onSceneChanged(int preSceneIndex, PlayerListenerImpl.Scene2 scene2, int sceneIndex) {

    }

    @Override
    public void onLoading() {
        // While loading, the clear colour is set to opaque white and the view mode to fisheye,
        // matching the card background and the template's viewmode.
        playerListener.resetClearColor(new PlayerClearColor(0xFFFFFFFF));
        playerListener.setViewMode(ViewMode.VIEWMODE_FISHEYE);
    }

    @Override
    public void onLoaded() {
        // Ends the loading indicator started in initViews once the player reports the scene
        // loaded.
        loadingAnimation.stop();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged2(int progress, int secondaryProgress, int max) {

    }

    @Override
    public void onError(PlayerListenerImpl.ErrorType errorType) {

    }

    @Override
    public void onPlayStateChanged(PlayerListenerImpl.PlayState playState) {

    }

    @Override
    public void onViewModeChanged(ViewMode viewMode) {

    }

    @Override
    public void onGyroChanged(boolean enable) {

    }

    @Override
    public void onQualityChanged(PlaySourceInfo.Definition definition) {

    }
    @Override
    public void onClick2() {
        // Tapping the player only logs the current panorama's image data.
        PanoPlayer player = playerListener.getPlayer();

        Log.i(TAG, player.getCurrentPanoramaData().image.toString());
        Log.i(TAG, player.getCurrentPanoramaData().imageViewData.toString());

    }




    /**
     * The placeholders are, in order, scene name, scene title, preview url, preview type, image
     * type, image url and device; the view line fixes fisheye mode with the field of view pinned
     * at 115.
     */
    private static final String XML_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n" +
            "<DetuVr>\n" +
            "\t<settings init=\"pano1\" initmode=\"default\" enablevr=\"false\" title=\"\"/>\n" +
            "\t<scenes>\n" +
            "\t<scene name='%s' title='%s' thumburl=''> \n" +
            "\t\t\t<preview url=\"%s\" type=\"%s\" />\n" +
            "\t\t\t<image type='%s' url='%s' device = '%s' rx='90' ry='90' rz='90' />\n" +
            "\t\t\t<view  viewmode='fisheye' hlookat='0' vlookat='0' fov='115' vrfov='100' vrz='0.5' righteye='0' fovmin='115'  fovmax='115' defovmax='115'   />\n" +
            " \t\t</scene>\n" +
            "\t</scenes> \n" +
            "</DetuVr>";
}
