/*
 * Checks the crash-report screen. It is started with the crash library's stack-trace extra and
 * must log that trace under its tag. Its feedback button must show a thank-you toast, start the
 * welcome screen and finish. The click ends in a process exit, so the test installs a
 * SecurityManager that turns exit into an exception for the length of the click, then restores the
 * previous one.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Intent;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.WelcomeActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CrashFeedBackTest extends AppTest {

    /** The crash screen logs the details the crash library hands over; feedback restarts the app at the welcome screen. */
    @Test
    public void feedbackRestartsWelcome() {
        Intent crash = new Intent().putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.IllegalStateException: boom");
        ActivityCrashFeedBack_ feedback = Robolectric.buildActivity(ActivityCrashFeedBack_.class, crash).setup().get();
        assertTrue(ShadowLog.getLogsForTag("ActivityCrashFeedBack").get(0).msg.contains("IllegalStateException: boom"));

        SecurityManager prior = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission check other than exit passes, so the click runs normally up to the
            // exit.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops the exit before it would halt the JVM, and the test runner
                // with it.
                throw new SecurityException("exit");
            }
        });
        try {
            feedback.findViewById(R.id.feedback_do).performClick();
        } catch (SecurityException processEnds) {
            // the crash library ends the process after starting the welcome screen
        } finally {
            // Restoring in finally keeps later tests on the previous manager even if the click
            // throws something other than this exception.
            System.setSecurityManager(prior);
        }
        // These checks run after the exception, so the toast, the welcome intent and finishing
        // must all happen before the exit.
        assertEquals(feedback.getString(R.string.thanks_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals(WelcomeActivity_.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
        assertTrue(feedback.isFinishing());
    }
}
