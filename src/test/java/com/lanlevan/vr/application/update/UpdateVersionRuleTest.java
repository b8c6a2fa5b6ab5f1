/*
 * Sets the version and must flag that the stub server reports, marks an update check as due, and
 * starts the main screen once for each case. The first case must show no update dialog, and the
 * second must show one.
 */
package com.lanlevan.vr.application.update;

import android.view.View;

import com.lanlevan.stubserver.StubServer;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.main.ActivityMain_;
import com.lanlevan.vr.ui.main.ActivityMainTest;
import com.lanlevan.vr.ui.widget.dialog.DTAPPUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class UpdateVersionRuleTest extends AppTest {

    /** Versions compare part by part as numbers against the app's 3.0.6: the same version offers nothing, 3.0.10 is
     * newer (offered with "later", as must is 0). */
    @Test
    public void onlyANewerVersionIsOffered() {
        // The must flag is 1 here, yet no dialog is expected, because the version equals the app's
        // own.
        StubServer.setUpdate("3.0.6", 1);
        // Called before each launch so that each start runs its own check.
        ActivityMainTest.updateCheckDue();
        Robolectric.buildActivity(ActivityMain_.class).setup();
        // A stored update info shows the check has finished, and the idle after it gives a dialog
        // time to appear. Without these the negative assert below could pass only because the
        // check had not run yet.
        waitFor(() -> AppUpdateInfo.getAppNetInfoInPreferences() != null);
        idle(100);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DTAPPUpdateDialog);

        StubServer.setUpdate("3.0.10", 0);
        ActivityMainTest.updateCheckDue();
        Robolectric.buildActivity(ActivityMain_.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DTAPPUpdateDialog);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).getVisibility());
    }
}
