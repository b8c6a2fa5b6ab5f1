package com.lanlevan.vr.ui.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanlevan.module.libs.MD5Util;
import com.lanlevan.stubserver.StubServer;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.application.update.AppUpdateInfo;
import com.lanlevan.vr.ui.widget.dialog.DTAPPUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ActivityMainTest extends AppTest {

    /** Makes the next start of the main screen check for an update (the last check was long ago). */
    public static void updateCheckDue() {
        // Shared preferences mode 0 is MODE_PRIVATE; commit() writes synchronously so the next
        // main screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("SpCameraAppUpdateInfo", 0).edit()
                .putString("appCheckUpDateTime", "2000010100").commit();
    }

    /** The tab buttons switch the pages; a logout brings MINE back. */
    @Test
    public void tabsAndLogoutBackToMine() {
        ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        main.findViewById(R.id.icon_find).performClick();
        assertEquals(ActivityMain.Tab.FIND.ordinal(), pager.getCurrentItem());
        UserStatus.set(null);
        // Clearing the user switches the pager back at once, with no idle needed.
        assertEquals(ActivityMain.Tab.MINE.ordinal(), pager.getCurrentItem());
    }

    /** A newer version with must=1 gets the must-update dialog; "update now" (off wifi: asked again) downloads the
     * APK, checks its md5 and hands it to the installer. */
    @Test
    public void mustUpdateDownloadsAndInstalls() {
        // Version "9.10.0" with must=1 makes the stub server offer a forced update.
        StubServer.setUpdate("9.10.0", 1);
        updateCheckDue();
        Robolectric.buildActivity(ActivityMain_.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DTAPPUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced update offers no "later": the negative button is gone and back cannot dismiss
        // it.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_negative).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        // The second positive tap confirms the off-wifi prompt that the first tap raises.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();

        Application app = RuntimeEnvironment.getApplication();
        // The download runs in the background; the installer intent appears only after the file is
        // complete.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file's md5 must equal the one in the stored update info.
        assertEquals(AppUpdateInfo.getAppNetInfoInPreferences().getMd5(), MD5Util.getFileMD5String(new File(install.getData().getPath())));
    }
}
