package com.lanlevan.vr;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanlevan.vr.data.service.BannerAdService;
import com.lanlevan.vr.ui.widget.worklist.AdBannerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * A first start has no channels: retry loads them and the banners; the next start shows both from
     * OFFLINE_INFO, and the first channel's page lists its works.
     */
    @Test
    public void channelHomeListsChannelsAndBanners() {
        MainActivity_ first = Robolectric.buildActivity(MainActivity_.class).setup().get();
        assertEquals(View.GONE, first.findViewById(R.id.main_fragment_container).getVisibility());
        first.findViewById(R.id.textview_retry).performClick();
        waitFor(() -> first.findViewById(R.id.main_fragment_container).getVisibility() == View.VISIBLE);
        idle(5000);
        waitFor(() -> BannerAdService.getBannerAdInfosFromCache() != null);

        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        RadioGroup channels = (RadioGroup) main.findViewById(R.id.radiogroup_channel);
        assertEquals(3, channels.getChildCount());
        assertEquals("Recommended", ((RadioButton) channels.getChildAt(0)).getText().toString());
        assertEquals("Video", ((RadioButton) channels.getChildAt(2)).getText().toString());
        ViewPager banner = (ViewPager) main.findViewById(R.id.banner_vwp);
        assertEquals(2, ((AdBannerAdapter) banner.getAdapter()).getAdCount());
        // with two ads the pages on both sides of the current one show a banner too
        assertEquals(3, banner.getChildCount());
        // the first banner links a work: it opens the work detail by its link
        ((View) banner.getAdapter().instantiateItem(banner, banner.getCurrentItem())).performClick();
        assertEquals("qumeng://collection?id=101", shadowOf(main).getNextStartedActivity().getDataString());
        ListView works = (ListView) main.findViewById(R.id.xlistview);
        waitFor(() -> works.getAdapter().getCount() > 2);
        assertTrue(works.getItemAtPosition(1) instanceof com.lanlevan.vr.data.bean.WorkInfo);

        // the more button lists the channels; the chosen one's page is shown
        main.findViewById(R.id.button_more_channel).performClick();
        idle(100);
        ListView list = (ListView) main.findViewById(R.id.listView_channel);
        list.performItemClick(list.getChildAt(2), 2, 0);
        idle(100);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager_main)).getCurrentItem());
        assertTrue(((RadioButton) channels.getChildAt(2)).isChecked());
    }
}
