/*
 * Saves a card through CardManager, opens the main screen, and follows Mine's share button into
 * ActivityShare3_, built from the intent the main activity started. Sharing to Moments is checked
 * in two places. The first is UMShareAPI.lastShare, which is cleared before the tap and waited on
 * after it. The second is the cache folder, which must then hold exactly one PNG file.
 */
package com.lanlevan.vr.ui.main.share;

import android.widget.TextView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.vr.ui.main.ActivityMain_;
import com.lanlevan.vr.ui.main.mine.FragmentMine;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareCardTest extends AppTest {

    /** Mine's share button opens the card, which goes to Moments as a PNG of the card written under the cache folder. */
    @Test
    public void cardGoesToMomentsAsPng() {
        CardManager.Card card = new CardManager.Card();
        card.setName("Lan");
        card.setIcon("/none.jpg");
        card.setPhone("13800000001");
        card.setCompanyName("Lanlevan");
        card.setCompanyAddress("上海市");
        card.setAddress("1号");
        CardManager.getInstance().updateCardInfo(card);
        ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
        FragmentMine mine = (FragmentMine) main.getSupportFragmentManager().getFragments().get(0);
        mine.getView().findViewById(R.id.iv_share).performClick();
        // Robolectric records started activities but does not launch them, so the share screen is
        // built by hand from the recorded intent.
        ActivityShare3_ share = Robolectric.buildActivity(ActivityShare3_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Lanlevan", ((TextView) share.findViewById(R.id.tv_companyName)).getText().toString());

        // Cleared first so the wait below can only end on this tap's share.
        UMShareAPI.lastShare = null;
        share.findViewById(R.id.ll_weiXinCircle).performClick();
        waitFor(() -> UMShareAPI.lastShare != null);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMShareAPI.lastShare.platform);
        assertTrue(UMShareAPI.lastShare.imageBitmap.getWidth() > 0);
        // The count must be exactly one, so any file left in the cache folder before this test
        // would fail the assertion.
        String[] pngs = FileUtil.getCacheDir().list();
        assertEquals(1, pngs.length);
        assertTrue(pngs[0], pngs[0].endsWith(".png") && new File(FileUtil.getCacheDir(), pngs[0]).isFile());
    }
}
