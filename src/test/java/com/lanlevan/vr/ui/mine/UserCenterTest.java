/*
 * Logs a user in by putting a MineDetailInfo parsed from JSON straight into UserStatus, then
 * drives the user centre. The test covers its album pager, its settings screen saving a nickname,
 * and log out. The same settings intent is built into a second settings screen for log out,
 * because the first one finishes after saving.
 */
package com.lanlevan.vr.ui.mine;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.ui.alas.ActivityDetailsPage;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.lanlevan.vr.ui.alas.AtlasTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCenterTest extends AppTest {

    /**
     * The user centre lists the server's panorama albums (a tapped one opens its panoramas; the user's name is
     * never filled in); its settings save the typed nickname, and log out closes both screens.
     */
    @Test
    public void userCenterListsAlbumsAndItsSettingsEditAndLogOut() {
        // Only usercode and nickname are set, and no login request is sent.
        UserStatus.set(new Gson().fromJson("{\"usercode\":\"uc-tao-5e21\",\"nickname\":\"Tao\"}", MineDetailInfo.class));
        ActivityUserCenter center = Robolectric.buildActivity(ActivityUserCenter.class).setup().get();
        waitFor(() -> center.galleryPager.getAdapter() != null);
        idle(100);
        // The server is expected to return two albums. A tap on the pager must open the details
        // page with the first album's id under ID_KEY.
        assertEquals(2, center.galleryPager.getAdapter().getCount());
        tap(center.galleryPager);
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals(ActivityDetailsPage.class.getName(), intent.getComponent().getClassName());
        assertEquals(center.albums.get(0).getId(), intent.getStringExtra(ActivityDetailsPage.ID_KEY));

        idle(1000);
        center.getRightMemuItem().performClick();
        intent = shadowOf(center).getNextStartedActivity();
        ActivityUserCenterSetting setting = Robolectric.buildActivity(ActivityUserCenterSetting.class, intent).setup().get();
        ((EditText) setting.findViewById(R.id.usercentersetting_name)).setText("Tao Two");
        setting.findViewById(R.id.usercentersetting_ok).performClick();
        // The saved nickname is read back from the default shared preferences under the key
        // "nickname".
        assertEquals("Tao Two", PreferenceManager.getDefaultSharedPreferences(setting).getString("nickname", null));
        assertTrue(setting.isFinishing());

        setting = Robolectric.buildActivity(ActivityUserCenterSetting.class, intent).setup().get();
        setting.findViewById(R.id.usercentersetting_out).performClick();
        // Log out must clear the login and finish both this settings screen and the user centre
        // behind it.
        assertFalse(UserStatus.isLogin());
        assertTrue(center.isFinishing() && setting.isFinishing());
    }
}
