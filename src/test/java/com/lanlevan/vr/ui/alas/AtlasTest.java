/*
 * Walks from the menu screen to the atlas, into an album's details page, and from there to the
 * comments, share, location and report pages. Each hop goes through next, which takes the started
 * intent, checks its target class, resets the double-tap guard and builds that activity from the
 * same intent. Fields of the details and location screens, such as adapter, albumList, the
 * indicators and mapView, are read directly. The share step reads UMShareAPI.lastShare, and the
 * copy check depends on the WeChat share having run first.
 */
package com.lanlevan.vr.ui.alas;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevan.module.app.ActivityUmengAnalytics;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.net.NetPanoPlayer;
import com.lanlevan.vr.ui.ActivityMain;
import com.lanlevan.vr.ui.widget.DTGalleryViewPager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AtlasTest extends AppTest {

    /** Taps a view in its middle (the gallery reports taps through a gesture detector). */
    public static void tap(View view) {
        // Both events share down time t, and the up comes 50 ms later, well inside the usual
        // long-press timeout, so it counts as a tap.
        long t = SystemClock.uptimeMillis();
        // The middle point of the view, so a view not yet laid out is tapped at 0,0.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the started-activity queue, and when nothing was started the null
        // intent fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // the next tap is no double tap (the screens' guard reads the wall clock, which idle() does not move)
        ReflectionHelpers.setStaticField(ActivityUmengAnalytics.class, "lastClickTime", 0L);
        // Built from the intent so its extras reach the new screen.
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The oldest menu's album entry opens the atlas of the server's panorama albums; a tapped album opens its
     * panoramas (the first plays, the strip lists them all, a tapped one plays), and the details page opens the
     * comments (the send button only empties the box), share, location and from there the report page.
     */
    @Test
    public void atlasOpensAnAlbumsPanoramasAndTheirPages() {
        ActivityMain menu = Robolectric.buildActivity(ActivityMain.class).setup().get();
        menu.findViewById(R.id.rl_sublime).performClick();
        ActivityAtlas atlas = next(menu, ActivityAtlas.class);
        DTGalleryViewPager gallery = (DTGalleryViewPager) atlas.findViewById(R.id.dtgvp_gallery);
        // The adapter appears only once the album data has arrived, and the idle then lets the
        // pager lay out its pages so getChildAt(0) exists.
        waitFor(() -> gallery.getAdapter() != null);
        idle(100);
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals("Lakes and towns", ((TextView) gallery.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // The tap lands in the gallery's middle, on the page shown first, "Lakes and towns".
        tap(gallery);
        ActivityDetailsPage details = next(atlas, ActivityDetailsPage.class);
        waitFor(() -> details.adapter != null);
        idle(100);
        assertEquals(3, details.adapter.getItemCount());
        assertEquals("West Lake at dawn", details.getTitleMenuItem().getLabelView().getText().toString());
        // Strip entry 1 is the second panorama, so the title moves to it and adapter item 1 is the
        // one being played.
        details.albumList.getChildAt(1).performClick();
        assertEquals("Old town roofs", details.getTitleMenuItem().getLabelView().getText().toString());
        NetPanoPlayer.DataPanoPlayer pano = details.adapter.getItem(1).getPlayer();

        details.commentIndicator.performClick();
        ActivityDetailsPageComment comments = next(details, ActivityDetailsPageComment.class);
        // The praise count on the comments page comes from the played panorama's like count.
        assertEquals(String.valueOf(pano.getLike_count()), ((TextView) comments.findViewById(R.id.comment_praisenum)).getText().toString());
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) comments.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The list holds one extra row besides the comments, the row with the input box, which is
        // why the box is found inside the list.
        assertEquals(1 + pano.getComment_count(), list.getAdapter().getCount());
        EditText box = (EditText) list.findViewById(R.id.comment_edittext);
        box.setText("Nice roofs");
        list.findViewById(R.id.comment_button).performClick();
        assertEquals("", box.getText().toString());
        // The count stays the same: the send cleared the box but added no row.
        assertEquals(1 + pano.getComment_count(), list.getAdapter().getCount());

        details.shareIndicator.performClick();
        ActivityDetailsPageShare share = next(details, ActivityDetailsPageShare.class);
        share.findViewById(R.id.share_weixin).performClick();
        idle(100);
        assertEquals(SHARE_MEDIA.WEIXIN, UMShareAPI.lastShare.platform);
        assertEquals("Old town roofs", UMShareAPI.lastShare.title);
        assertTrue(UMShareAPI.lastShare.targetUrl.contains("102"));
        share.findViewById(R.id.share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal the link of the last share, which the WeChat tap above
        // recorded.
        assertEquals(UMShareAPI.lastShare.targetUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        details.locationIndicator.performClick();
        ActivityLocation location = next(details, ActivityLocation.class);
        assertEquals(pano.getAuthor().getNickname(), location.titleView.getText().toString());
        // Doubles are compared with a 1e-9 tolerance.
        assertEquals(pano.getCoordinates().getLatitude(), location.mapView.getMap().getLocationData().latitude, 1e-9);

        location.findViewById(R.id.titlebar_report).performClick();
        ActivityDetailsPageReport report = next(location, ActivityDetailsPageReport.class);
        report.findViewById(R.id.report_text2).performClick();
        report.findViewById(R.id.report_ok).performClick();
        assertEquals(report.getString(R.string.report_b2), ShadowToast.getTextOfLatestToast());
        // Choosing reason 4 after reason 2 replaces the choice, so the second toast names reason
        // 4.
        report.findViewById(R.id.report_text4).performClick();
        report.findViewById(R.id.report_ok).performClick();
        assertEquals(report.getString(R.string.layout_report_b4), ShadowToast.getTextOfLatestToast());
    }
}
