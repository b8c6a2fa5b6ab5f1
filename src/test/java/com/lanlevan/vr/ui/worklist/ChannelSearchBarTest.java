/*
 * Checks that ChannelSearchBar posts to EventBus by tag, building the bar in code: plain views
 * carrying the ids that initViews looks up are added by hand before it runs, so no layout is
 * inflated. The test object itself is the subscriber, and each post it receives goes into got in
 * arrival order.
 */
package com.lanlevan.vr.ui.worklist;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ChannelSearchBarTest extends AppTest {

    private final List<Object> got = new ArrayList<>();

    @Subscriber(tag = ChannelSearchBar.SEARCH_WORKS_EVENT)
    private void onSearch(String text) {
        got.add(text);
    }

    @Subscriber(tag = ChannelSearchBar.SEARCH_CLOSED_EVENT)
    private void onClosed(int nothing) {
        got.add("closed");
    }

    /** The search bar's posts reach the registered subscriber of each tag, and stop once it unregisters. */
    @Test
    public void searchAndCloseReachSubscribersByTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelSearchBar bar = new ChannelSearchBar(activity, null);
        // The two arrays pair up by index, and views[2] and views[4] are used by position below,
        // so their order must stay the same.
        int[] ids = {R.id.radiogroup_sorttype, R.id.search_view_layout, R.id.edittext_search, R.id.imageview_open_search, R.id.textview_search_cancel};
        View[] views = {new RadioGroup(activity), new View(activity), new EditText(activity), new ImageView(activity), new TextView(activity)};
        for (int i = 0; i < ids.length; i++) {
            views[i].setId(ids[i]);
            bar.addView(views[i]);
        }
        bar.initViews();
        EditText search = (EditText) views[2];
        search.setText("lake");
        EventBus.getDefault().register(this);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        views[4].performClick();
        EventBus.getDefault().unregister(this);
        // This Enter comes after unregistering, so the assertion's two entries show that the later
        // post reached no subscriber.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(List.of("lake", "closed"), got);
    }
}
