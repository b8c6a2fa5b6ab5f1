/*
 * Opens the guide from the About screen's link, drives its ViewPager page by page while checking
 * the dot indicator follows, then taps the last page to close it.
 */
package com.lanlevan.vr.ui.mine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.welcome.ActivityWelcome_;
import com.lanlevan.vr.ui.welcome.PoniterView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutWelcomeGuideTest extends AppTest {

    /** About opens the guide; its pages swipe to the end, where (opened from About) a tap closes it. */
    @Test
    public void guidePagesSwipeToTheEnd() {
        AboutActivity_ about = Robolectric.buildActivity(AboutActivity_.class).setup().get();
        about.findViewById(R.id.textview_welcome_page).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        ActivityWelcome_ guide = Robolectric.buildActivity(ActivityWelcome_.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp);
        PoniterView dots = (PoniterView) guide.findViewById(R.id.pv);
        assertEquals(5, pager.getAdapter().getCount());
        // Page 0 is the start, so the loop visits pages 1 to 4 of the five. It expects the dot
        // view to hold one RadioButton per page, in page order.
        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page, true);
            assertTrue(((RadioButton) dots.getChildAt(page)).isChecked());
        }
        View last = guide.findViewById(R.id.ib_go);
        // On this page the go button is hidden, so the tap goes to its parent view, which closes
        // the guide because it was opened from About.
        assertEquals(View.GONE, last.getVisibility());
        ((View) last.getParent()).performClick();
        assertTrue(guide.isFinishing());
    }
}
