package com.lanlevan.vr.ui.main.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetWork;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.ui.common.PlaybackLauncher;
import com.lanlevan.vr.ui.player.ActivityPlayer_;
import com.lanlevan.vr.ui.player.PlaySourceInfo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a phone's screen (xxhdpi): at the default mdpi the QR in the share picture is too coarse to read reliably. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class ShareWorkTest extends AppTest {

    /** From the player's share button: the first scene plays; the picture sent to Moments carries the QR of the work's URL. */
    @Test
    public void workPictureGoesToMomentsWithQrOfShareUrl() throws Exception {
        // The work comes from the server, then is converted the way the player is launched.
        PlaySourceInfo source = PlaybackLauncher.workToPlaySourceInfo(fetchWork(101));
        ActivityPlayer_ player = Robolectric.buildActivity(ActivityPlayer_.class, new Intent().putExtra("playerData", source)).setup().get();
        player.findViewById(R.id.dtmi_right).performClick();
        ActivityShare2_ share = Robolectric.buildActivity(ActivityShare2_.class, shadowOf(player).getNextStartedActivity()).setup().get();
        assertEquals("West Lake at dawn", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
        // Sharing waits until the share picture has finished loading.
        waitFor(() -> share.findViewById(R.id.iv_loading).getVisibility() == View.GONE);

        // Cleared so the wait below only sees this share.
        UMShareAPI.lastShare = null;
        share.findViewById(R.id.tv_weiXinCircle).performClick();
        waitFor(() -> UMShareAPI.lastShare != null);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMShareAPI.lastShare.platform);
        // The extra is the work's share URL; it is also the failure message.
        assertTrue(source.getExtra(), source.getExtra().endsWith("/pano/show/101"));
        assertEquals(source.getExtra(), decodeQr(UMShareAPI.lastShare.imageBitmap));
        // Run pending tasks, after which the share screen has finished.
        idle(0);
        assertTrue(share.isFinishing());
    }

    /** An editors' pick: the apostrophe in its scene title still lets the share screen play the scene. */
    @Test
    public void titleWithApostrophePlays() {
        // No assertion beyond the wait: the loading view must go even with an apostrophe in the
        // scene title.
        PlaySourceInfo source = PlaybackLauncher.workToPlaySourceInfo(fetchWork(301));
        ActivityPlayer_ player = Robolectric.buildActivity(ActivityPlayer_.class, new Intent().putExtra("playerData", source)).setup().get();
        player.findViewById(R.id.dtmi_right).performClick();
        ActivityShare2_ share = Robolectric.buildActivity(ActivityShare2_.class, shadowOf(player).getNextStartedActivity()).setup().get();
        waitFor(() -> share.findViewById(R.id.iv_loading).getVisibility() == View.GONE);
    }

    /** The older share card (PlaybackLauncher.startShare) goes to WeChat as a PNG of the card whose QR is the work's URL. */
    @Test
    public void shareCardPngCarriesQrOfShareUrl() throws Exception {
        PlaySourceInfo source = PlaybackLauncher.workToPlaySourceInfo(fetchWork(103));
        // Only built, not set up: it just serves as the context the share screen is started from.
        Activity host = Robolectric.buildActivity(ActivityPlayer_.class).get();
        PlaybackLauncher.startShare(host, source);
        ActivityShare_ share = Robolectric.buildActivity(ActivityShare_.class, shadowOf(host).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.ll_weiXin).performClick();
        Intent toWeChat = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        Uri png = toWeChat.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(png.getPath(), png.getPath().endsWith(".png"));
        assertEquals(source.getExtra(), decodeQr(BitmapFactory.decodeFile(png.getPath())));
    }

    private static WorkInfo fetchWork(long id) {
        // A one-element array so the callback can hand the work out of the anonymous class.
        final WorkInfo[] work = new WorkInfo[1];
        NetWork.getWorkInfoById(id, new NetBase.JsonToDataListener<WorkInfo>() {
            @Override
            public void onSuccess(int code, String json, NetBase.NetData<WorkInfo> data) {
                work[0] = data.getData().get(0);
            }
        });
        waitFor(() -> work[0] != null);
        return work[0];
    }

    private static String decodeQr(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Pixels row by row with a stride of the width, as RGBLuminanceSource expects.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        // QR codes only (a 1D reader finds "barcodes" in the picture); the multi reader's finder reads codes that
        // zxing's single QR detector misses for some texts
        return new QRCodeMultiReader().decodeMultiple(bits, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE))[0].getText();
    }
}
