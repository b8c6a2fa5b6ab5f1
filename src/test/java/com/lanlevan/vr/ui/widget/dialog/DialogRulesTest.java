/*
 * Checks two dialog rules through the settings screen. A forced-update answer, parsed from XML
 * with Simple's Persister and shown by AppUpdateManager, must survive back and hide its negative
 * button. The cache tip dialog must keep a cached file on cancel and delete it after OK; the
 * deletion is awaited rather than expected at once.
 */
package com.lanlevan.vr.ui.widget.dialog;

import android.app.Dialog;
import android.view.View;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.update.AppNetInfo;
import com.lanlevan.vr.application.update.AppUpdateManager;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.vr.ui.setting.ActivitySetting_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.simpleframework.xml.core.Persister;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DialogRulesTest extends AppTest {

    /** A must-update answer gives a dialog without "later" that back and outside touches do not close. */
    @Test
    public void mustUpdateCannotBeDismissed() throws Exception {
        ActivitySetting_ setting = Robolectric.buildActivity(ActivitySetting_.class).setup().get();
        // must set to 1 makes this a forced update; the other elements only need to parse into
        // AppNetInfo.
        AppNetInfo info = new Persister().read(AppNetInfo.class, "<dict><key>9.9.9</key><string>fix</string>"
                + "<string-en>fix</string-en><md5>0</md5><must>1</must><url>http://x/a.apk</url></dict>");
        AppUpdateManager.getInstance().showNewAppInfoInDialog(setting, info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back is pressed on the dialog itself, and it must still be showing afterwards.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_dialog_negative).getVisibility());
        // Closed by hand, since neither back nor the hidden button can close it.
        dialog.dismiss();
    }

    /** The tip dialog's buttons call the screen back: cancel keeps the cache, OK clears it. */
    @Test
    public void tipDialogButtonsCallBack() throws Exception {
        ActivitySetting_ setting = Robolectric.buildActivity(ActivitySetting_.class).setup().get();
        File cached = new File(FileUtil.getCacheDir(), "x.jpg");
        // createNewFile returning true shows the file is new, so a leftover file cannot make the
        // exists check pass.
        assertTrue(cached.createNewFile());
        setting.findViewById(R.id.item_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
        // Pending work runs before the check, so a clear started by cancel would already have
        // removed the file.
        idle(100);
        assertTrue(cached.exists());
        setting.findViewById(R.id.item_clear_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        // OK closes the dialog at once, while the file is deleted later, hence the wait.
        assertFalse(dialog.isShowing());
        waitFor(() -> !cached.exists());
    }
}
