/*
 * Drives the Mine page of the main screen under Robolectric by tapping views by id, then checking
 * which activity was started next or which dialog is showing. One test walks a single activity
 * instance first through the state with no card, then through the state after a card is saved
 * through CardManager. Later steps rely on earlier ones leaving no unread started intent and no
 * open login dialog behind.
 */
package com.lanlevan.vr.ui.main.mine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;
import com.lanlevan.vr.ui.login.DTDialogLogin;
import com.lanlevan.vr.ui.main.ActivityMain_;
import com.lanlevan.vr.ui.main.share.ActivityShare3_;
import com.lanlevan.vr.ui.setting.ActivityCardSetting_;
import com.lanlevan.vr.ui.setting.ActivitySetting_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentMineTest extends AppTest {

    /**
     * Returns the class name of the application's next started activity. Robolectric's
     * getNextStartedActivity removes that intent from its list, so each click that should start a
     * screen is followed by exactly one call. If a click started nothing, the intent is null and
     * getComponent throws here.
     */
    static String next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** With no card: "set card" opens the card screen, the Online tab asks a logged-out user to log in. A saved card
     * fills the header and, once the page shows again, offers share (the share card); the avatar opens settings. */
    @Test
    public void cardHeaderTabsAndLinks() {
        ActivityController<ActivityMain_> controller = Robolectric.buildActivity(ActivityMain_.class).setup();
        ActivityMain_ main = controller.get();
        main.findViewById(R.id.btnSetCard).performClick();
        assertEquals(ActivityCardSetting_.class.getName(), next());

        // This tap happens while logged out. The assertion on the pager compares against
        // Tab.Local's ordinal, so the tap must show the dialog without switching the page.
        main.findViewById(R.id.secondPage).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DTDialogLogin && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(FragmentMine.Tab.Local.ordinal(), ((ViewPager) main.findViewById(R.id.dtCoordLayout).findViewById(R.id.viewPager)).getCurrentItem());
        // The dialog is cancelled so it is no longer showing for the card steps below.
        ShadowDialog.getLatestDialog().cancel();

        CardManager.Card card = new CardManager.Card();
        card.setName("Lan");
        card.setIcon("/sdcard/lan.jpg");
        card.setPhone("13800000001");
        card.setCompanyName("Lake Studio");
        card.setCompanyAddress("Hangzhou");
        card.setAddress("1 Lake Road");
        CardManager.getInstance().updateCardInfo(card);
        // The header is not updated synchronously when the card is stored, so the looper is idled
        // before the company name is read.
        idle(100);
        assertEquals("Lake Studio", ((TextView) main.findViewById(R.id.tv_companyName)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.myCardInfo).getVisibility());
        // The card was saved while the activity was already resumed, so the controller replays
        // pause and resume before share is tapped.
        controller.pause().resume();
        main.findViewById(R.id.iv_share).performClick();
        assertEquals(ActivityShare3_.class.getName(), next());
        main.findViewById(R.id.civ).performClick();
        assertEquals(ActivitySetting_.class.getName(), next());
    }
}
