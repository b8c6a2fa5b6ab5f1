/*
 * Exercises the settings screen. Each row is clicked, and opened() checks which activity it
 * started. It returns the intent so the about and law screens can be built from it. The account
 * row shows the login fragment while no user is set and opens account management once UserStatus
 * holds one. The version row leads to the update dialog. The second test fills the cache folder,
 * waits for its size to show, clears it through the confirm dialog, and expects the zero size
 * after a pause and resume.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Intent;
import android.text.format.Formatter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.vr.ui.common.ActivityLoaclAlbum_;
import com.lanlevan.vr.ui.editer.ActivityPanoManager_;
import com.lanlevan.vr.ui.login.LoginRootFragment;
import com.lanlevan.vr.ui.widget.dialog.DTAPPUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTest {

    /** Each row opens its screen; the account row depends on login and the version row asks the server. */
    @Test
    public void rowsOpenTheirScreens() {
        ActivitySetting_ setting = Robolectric.buildActivity(ActivitySetting_.class).setup().get();
        ActivityAbout_ about = Robolectric.buildActivity(ActivityAbout_.class, opened(setting, R.id.item_about, ActivityAbout_.class)).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_app_version)).getText().toString().contains("3.0.6"));
        Robolectric.buildActivity(ActivityLaw_.class, opened(setting, R.id.item_law, ActivityLaw_.class)).setup();
        opened(setting, R.id.rl_background, ActivityCardSetting_.class);
        opened(setting, R.id.item_createPano, ActivityLoaclAlbum_.class);
        opened(setting, R.id.item_minePano, ActivityPanoManager_.class);

        setting.findViewById(R.id.item_account_manager).performClick();
        // The login fragment is added through the fragment manager, so pending work runs before
        // the fragment list is read.
        idle(0);
        assertTrue(setting.getSupportFragmentManager().getFragments().get(0) instanceof LoginRootFragment);
        // A user parsed from JSON with only a usercode is enough for the row to count as logged
        // in.
        UserStatus.set(new Gson().fromJson("{\"usercode\":\"uc-lan-7f3a\"}", MineDetailInfo.class));
        opened(setting, R.id.item_account_manager, ActivityAccountManager_.class);
        // The user is cleared again so later tests start logged out.
        UserStatus.set(null);

        setting.findViewById(R.id.item_app_version).performClick();
        // The version row asks the server, so the test waits for the update dialog instead of
        // checking right after the click.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DTAPPUpdateDialog);
    }

    /** Clearing a cache of two files removes them in the background; the size then reads 0. */
    @Test
    public void clearCacheEmptiesIt() throws Exception {
        // 1500 + 500 = 2000 bytes, so the shown size cannot equal the formatted zero.
        new FileOutputStream(new File(FileUtil.getCacheDir(), "a.jpg")).write(new byte[1500]);
        new FileOutputStream(new File(FileUtil.getCacheDir(), "b.jpg")).write(new byte[500]);
        ActivityController<ActivitySetting_> c = Robolectric.buildActivity(ActivitySetting_.class).setup();
        final TextView size = (TextView) c.get().findViewById(R.id.item_clear_cache).findViewById(R.id.tv_setting_detail);
        // The zero text comes from the same Formatter, so the comparison does not rest on its
        // wording.
        final String zero = Formatter.formatFileSize(c.get(), 0);
        // The size text starts empty and is filled after setup, so the test waits before
        // comparing.
        waitFor(() -> !size.getText().toString().isEmpty());
        assertTrue(size.getText().toString(), !zero.equals(size.getText().toString()));

        c.get().findViewById(R.id.item_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // After OK, both conditions must hold: the folder is empty and the size text is blank.
        waitFor(() -> FileUtil.getCacheDir().list().length == 0 && size.getText().length() == 0);
        // Pause and resume make the screen show the size again, which must now be the zero text.
        c.pause().resume();
        waitFor(() -> zero.equals(size.getText().toString()));
    }

    /**
     * Clicks a row, asserts the next started activity is the given screen and returns its intent;
     * each call takes that intent off the queue.
     */
    private static Intent opened(ActivitySetting_ setting, int row, Class<?> screen) {
        setting.findViewById(row).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
