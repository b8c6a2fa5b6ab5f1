package com.lanlevan.vr.ui.main.find;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
        // The main pager holds Mine at index 0 and Find at index 1.
        return (FindFragment) main.getSupportFragmentManager().getFragments().get(1);
    }

    static <T extends Fragment> T page(FindFragment find, Class<T> type) {
        for (Fragment f : find.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails with the missing page's class name when no child fragment matches.
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Adapter position 0 is the list's header, so data row n sits at n + 1.
     */
    static View row(RecyclerView list, int dataPosition) {
        list.scrollToPosition(dataPosition + 1);
        idle(100);
        return list.findViewHolderForAdapterPosition(dataPosition + 1).itemView;
    }

    /** Samples: channel 13's works by recommendation, 21 a page; the list's end loads the next page; a tap plays. */
    @Test
    public void samplesListChannelWorksPageOnAndPlay() {
        RecyclerView list = page(openFind(), FragmentSample.class).getView().findViewById(R.id.recyclerview);
        // A full first page of 21 works plus the header and footer.
        waitFor(() -> list.getAdapter().getItemCount() == 21 + 2);
        assertEquals("West Lake at dawn", ((TextView) row(list, 0).findViewById(R.id.tv_header_title)).getText().toString());

        row(list, 21);
        // Scrolled to the last row, the idle scroll state is what triggers loading the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The next page adds one work, so data row 21 is the first of page two.
        waitFor(() -> list.getAdapter().getItemCount() == 22 + 2);
        assertEquals("Editors' pick 17", ((TextView) row(list, 21).findViewById(R.id.tv_title)).getText().toString());

        row(list, 2).findViewById(R.id.iv_img).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPlayer_.class.getName(), play.getComponent().getClassName());
        assertEquals("103", ((PlaySourceInfo) play.getParcelableExtra("playerData")).getFileName());
    }

    /** Help: the second tab lists the help articles, newest first; a tap opens the article in the web view. */
    @Test
    public void helpItemOpensItsPage() {
        FindFragment find = openFind();
        find.getView().findViewById(R.id.secondPage).performClick();
        RecyclerView list = page(find, FragmentHelp.class).getView().findViewById(R.id.recyclerview);
        // Two help articles plus the header and footer.
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 2);

        View first = row(list, 0);
        assertEquals("Offline viewing", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        first.performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
        // Article URLs are built on the server address taken from the system property
        // "lanlevan.server".
        assertEquals(System.getProperty("lanlevan.server") + "/files/help/2.html", web.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("Offline viewing", web.getStringExtra(WebViewActivity.EXTRA_TITLE));
    }
}
