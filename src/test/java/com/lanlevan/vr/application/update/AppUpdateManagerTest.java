/*
 * Opens the settings screen, taps its version row and waits until the newest dialog is the update
 * dialog. It then checks the title against the formatted string, checks the message, and checks
 * that the negative button closes the dialog.
 */
package com.lanlevan.vr.application.update;

import android.app.Dialog;
import android.widget.TextView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.setting.ActivitySetting_;
import com.lanlevan.vr.ui.widget.dialog.DTAPPUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppUpdateManagerTest extends AppTest {

    /** Settings' version row fetches the update XML; its newer version and text reach the update dialog. */
    @Test
    public void versionRowShowsServersNewVersion() {
        ActivitySetting_ setting = Robolectric.buildActivity(ActivitySetting_.class).setup().get();
        setting.findViewById(R.id.item_app_version).performClick();
        // The fetch answers asynchronously, so checking the dialog straight after the click could
        // still find none.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DTAPPUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The expected title is built from update_new_version with "9.9.9" filled in, so changing
        // that string's wording does not break the test.
        assertEquals(setting.getString(R.string.update_new_version, "9.9.9"), ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("New version: faster loading", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_negative).performClick();
        assertTrue(!dialog.isShowing());
    }
}
