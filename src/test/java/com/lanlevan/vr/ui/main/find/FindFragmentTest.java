package com.lanlevan.vr.ui.main.find;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.stubserver.StubServer;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.WebViewActivity;
import com.lanlevan.vr.ui.common.WebViewActivity_;
import com.lanlevan.vr.ui.main.ActivityMain_;
import com.lanlevan.vr.ui.player.ActivityPlayer_;
import com.lanlevan.vr.ui.player.PlaySourceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FindFragmentTest extends AppTest {

    /** The main screen's Find tab, as its tab button opens it. */
    public static FindFragment openFind() {
        ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
        main.findViewById(R.id.icon_find).performClick();
        idle(100);
        return (FindFragment) main.getSupportFragmentManager().getFragments().get(1);
    }

    static <T extends Fragment> T page(FindFragment find, Class<T> type) {
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    static View row(RecyclerView list, int dataPosition) {
        list.scrollToPosition(dataPosition + 1);
        idle(100);
        return list.findViewHolderForAdapterPosition(dataPosition + 1).itemView;
    }

    /** Pulls the list down past its refresh height and lets go. */
    static void pull(RecyclerView list) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 250) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** Runs the steps with the API server down. */
    static void offline(Runnable steps) throws Exception {
        String server = System.getProperty("lanlevan.server");
        StubServer.stop();
        try {
            steps.run();
        } finally {
            StubServer.start(Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)));
        }
    }

    /** Samples: channel 13's works by recommendation, 21 a page; the list's end loads the next page; a tap plays.
     * Paged away and back, the list starts again from its first page. */
    @Test
    public void samplesListChannelWorksPageOnAndPlay() throws Exception {
        FragmentSample sample = page(openFind(), FragmentSample.class);
        waitFor(() -> ((RecyclerView) sample.getView().findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 21 + 2);
        sample.getFragmentManager().beginTransaction().detach(sample).commitNow();
        sample.getFragmentManager().beginTransaction().attach(sample).commitNow();
        RecyclerView list = sample.getView().findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 21 + 2);
        assertEquals("West Lake at dawn", ((TextView) row(list, 0).findViewById(R.id.tv_header_title)).getText().toString());

        row(list, 21);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getItemCount() == 22 + 2);
        assertEquals("Editors' pick 17", ((TextView) row(list, 21).findViewById(R.id.tv_title)).getText().toString());

        row(list, 2).findViewById(R.id.iv_img).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPlayer_.class.getName(), play.getComponent().getClassName());
        assertEquals("103", ((PlaySourceInfo) play.getParcelableExtra("playerData")).getFileName());

        // pulled down with the network down and scrolled before the answer: no row is bound from the cleared list,
        // and the failed reload ends the refresh, so a later pull reloads
        list.scrollToPosition(0);
        idle(100);
        offline(() -> {
            pull(list);
            list.scrollBy(0, 300);
            waitFor(() -> sample.emptyView.getVisibility() == View.VISIBLE);
        });
        pull(list);
        waitFor(() -> list.getAdapter().getItemCount() == 21 + 2);
    }

    /** Help: the second tab lists the help articles, newest first; a tap opens the article in the web view. */
    @Test
    public void helpItemOpensItsPage() throws Exception {
        FindFragment find = openFind();
        find.getView().findViewById(R.id.secondPage).performClick();
        RecyclerView list = page(find, FragmentHelp.class).getView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 2);

        View first = row(list, 0);
        assertEquals("Offline viewing", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals(System.getProperty("lanlevan.server") + "/files/help/2.html", web.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("Offline viewing", web.getStringExtra(WebViewActivity.EXTRA_TITLE));

        // the next page asked for with the network down: the footer's spinner goes when the request fails
        row(list, 1);
        View footer = list.findViewHolderForAdapterPosition(3).itemView;
        offline(() -> {
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            assertEquals(View.VISIBLE, footer.getVisibility());
            waitFor(() -> footer.getVisibility() == View.GONE);
        });
    }
}
