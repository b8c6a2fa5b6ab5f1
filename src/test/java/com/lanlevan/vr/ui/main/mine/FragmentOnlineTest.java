package com.lanlevan.vr.ui.main.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.application.net.NetBase;
import com.lanlevan.vr.application.net.NetUser;
import com.lanlevan.vr.libs.GsonUtil;
import com.lanlevan.vr.ui.main.ActivityMain_;
import com.lanlevan.vr.ui.player.ActivityPlayer_;
import com.lanlevan.vr.ui.widget.XRecycleView.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.lanlevan.vr.ui.main.mine.FragmentLocalTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FragmentOnlineTest extends AppTest {

    /** Logs in by domain name the way the login panel does. */
    static void logIn(String name, String password) {
        NetUser.loginByDetu(name, password, new NetBase.JsonToDataListener<MineDetailInfo>() {
            @Override
            public void onSuccess(int code, String message, NetBase.NetData<MineDetailInfo> data) {
                // The first entry of the answer becomes the logged-in user.
                UserStatus.set(data.getData().get(0));
            }
        });
        // Waits for this name, so a user left from an earlier login cannot satisfy the wait.
        waitFor(() -> UserStatus.getUserInfo() != null && name.equals(UserStatus.getUserInfo().getDomainname()));
    }

    static FragmentOnline openOnline() {
        ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
        main.findViewById(R.id.secondPage).performClick();
        // The Mine fragment is the first one in the manager once its tab is clicked.
        return ((FragmentMine) main.getSupportFragmentManager().getFragments().get(0)).onlineFragment;
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Scrolls to the end of the list, where it asks for more. */
    static void scrollToEnd(RecyclerView list) {
        // Jump to the last row, let it lay out, then report the scroll as settled, which is what
        // makes the list ask for more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** A logged-in user's Online tab lists their works, newest first, 20 a page; at the end of the list the page after
     * the last work shown (lastid) follows, then an empty page ends the list; a tap opens the player. Another login
     * replaces the list. */
    @Test
    public void worksPageByPage() {
        logIn("editors", "secret4");
        XRecyclerView list = openOnline().recyclerView;
        // First page 20 works, the next page one more (21), and the page after that empty.
        waitFor(() -> shown(list) == 20);
        assertEquals("Editors' draft 4", title(list, 1));
        scrollToEnd(list);
        waitFor(() -> shown(list) == 21);
        scrollToEnd(list);
        String noMore = list.getResources().getString(R.string.foot_view_nomore);
        // Position 0 holds a header, so works sit at 1–21 and the footer at 22 shows "no more".
        waitFor(() -> noMore.equals(((TextView) list.findViewHolderForAdapterPosition(22).itemView).getText().toString()));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(22).itemView.getVisibility());
        assertEquals("Editors' pick 1", title(list, 21));

        list.findViewHolderForAdapterPosition(21).itemView.performClick();
        // The player is started through the application context, so its intent is queued there.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPlayer_.class.getName(), play.getComponent().getClassName());

        logIn("mei", "secret2"); // another user's fewer works replace the list
        waitFor(() -> shown(list) == 2);
    }

    /** Logging in from the login dialog the Online tab opens lists the first page once. */
    @Test
    public void loginFromTheTabListsTheFirstPageOnce() {
        ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
        main.findViewById(R.id.secondPage).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        View root = login.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.phone_number_edit).findViewById(R.id.edit_text_value)).setText("13800000004");
        ((EditText) root.findViewById(R.id.password_edit).findViewById(R.id.edit_text_value)).setText("secret4");
        login.findViewById(R.id.login_button).performClick();
        XRecyclerView list = ((FragmentMine) main.getSupportFragmentManager().getFragments().get(0)).onlineFragment.recyclerView;
        // Wait a further second of wall time so a duplicate listing could arrive; the count must
        // stay 20, not 40.
        waitFor(() -> shown(list) >= 20);
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(20, shown(list));
    }

    /** The first page arriving after the main screen has closed is dropped. */
    @Test
    public void answerAfterClosingIsDropped() {
        logIn("lan", "secret1");
        ActivityController<ActivityMain_> main = Robolectric.buildActivity(ActivityMain_.class).setup();
        main.get().findViewById(R.id.secondPage).performClick();
        // The screen is destroyed before the answer arrives; the wait lets it arrive, and the test
        // passes if nothing throws.
        main.pause().stop().destroy();
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
    }

    /** A failed first answer (here: a stored user the server no longer knows) offers retry; after a good login the
     * list fills and the retry goes. */
    @Test
    public void failureOffersRetry() {
        // A stored user whose domain name the server does not know, so the first request fails.
        UserStatus.set(GsonUtil.createFromJsonString("{\"usercode\":\"uc-lan-7f3a\",\"domainname\":\"gone\"}", MineDetailInfo.class));
        FragmentOnline online = openOnline();
        View retry = online.getView().findViewById(R.id.tv_refresh);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        logIn("lan", "secret1");
        waitFor(() -> shown(online.recyclerView) == 3);
        // A successful listing hides the retry again.
        assertEquals(View.GONE, retry.getVisibility());
    }
}
