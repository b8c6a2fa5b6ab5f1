/*
 * Checks XRecyclerView's load-more rule with an adapter of 40 rows, each a 100-pixel TextView, in
 * a bare activity. Scroll-idle is driven by calling onScrollStateChanged by hand. At the top, idle
 * fires no load. At the end, the first idle fires one load, and a second idle does not while that
 * load is pending. loadMoreComplete allows the next load, and setNoMore(true) stops further ones.
 */
package com.lanlevan.vr.ui.widget.XRecycleView;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.vr.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class XRecyclerViewTest extends AppTest {

    /** Load-more fires once when the list rests at its end, again only after the load is reported done. */
    @Test
    public void loadMoreFiresOnceAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = new XRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(activity);
                // The fixed height makes 40 rows, 4000 pixels in all, taller than the screen, so
                // the list starts away from its end.
                row.setHeight(100);
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 40;
            }
        });
        final int[] loads = {0};
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        activity.setContentView(list);
        // Runs pending work so the list is laid out before scroll state is read.
        idle(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // At the top, idle must not call onLoadMore.
        assertEquals(0, loads[0]);
        // Position 41 lies past the adapter's last index, 39, which brings the list to its end.
        list.scrollToPosition(41);
        idle(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // A second idle while the first load is unreported must not fire again; the count stays 1.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
        list.loadMoreComplete();
        // Once the load is reported done, idle at the same end fires again, giving 2.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
        list.setNoMore(true);
        // With no more data set, idle at the end fires nothing, so the count stays 2.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }
}
