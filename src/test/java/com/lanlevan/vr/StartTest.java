/*
 * Drives the app from its launch intent through the welcome screen to the main screen, checking
 * each hop by the class name in the started intent's component. The main screen is built from the
 * exact intent the welcome screen sent, so any extras it put there reach it. Its view pager and
 * fragment manager are then inspected for the two tabs.
 */
package com.lanlevan.vr;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lanlevan.vr.application.App_;
import com.lanlevan.vr.ui.main.ActivityMain_;
import com.lanlevan.vr.ui.main.find.FindFragment;
import com.lanlevan.vr.ui.main.mine.FragmentMine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /** The launcher opens the welcome screen, which after its delay opens the main screen with Mine and Find. */
    @Test
    public void launcherReachesMainWithBothTabs() {
        Application app = RuntimeEnvironment.getApplication();
        // Fails if Robolectric built any application class other than App_.
        assertTrue(app instanceof App_);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity_.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(WelcomeActivity_.class, launch).setup();
        // Without this wait the delayed start has not fired yet, getNextStartedActivity returns
        // null, and the next line fails with a NullPointerException.
        idle(1500);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMain_.class.getName(), next.getComponent().getClassName());

        ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class, next).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof FragmentMine);
        // Moving to page 1 comes before the check on fragment index 1.
        pager.setCurrentItem(1);
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof FindFragment);
    }
}
