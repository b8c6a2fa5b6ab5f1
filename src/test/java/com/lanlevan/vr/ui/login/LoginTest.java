/*
 * Exercises both login flows against StubServer: the newer login dialog opened from settings, and
 * the older register, reset-password and login activities. Each flow registers a fresh random
 * phone and reads the SMS code the stub recorded for it, since no message is received. It then
 * checks UserStatus afterwards, with waitFor polling until background requests finish. Field
 * checks are asserted right after a click because they toast at once, while server answers need
 * waitFor.
 */
package com.lanlevan.vr.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.lanlevan.stubserver.StubServer;
import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.ui.setting.ActivityAccountManager_;
import com.lanlevan.vr.ui.setting.ActivitySetting_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * "139" plus 10000000 + nextInt(89999999), a value from 10000000 to 99999998, so every number
     * has 11 digits with the last eight random.
     */
    static String newPhone() {
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /**
     * Dialog fields are composite views, so the EditText is found by edit_text_value inside the
     * field with the given id.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id).findViewById(R.id.edit_text_value)).setText(text);
    }

    /** Settings' account row opens the login dialog the way the Mine tab does. */
    private Dialog openLoginDialog(ActivitySetting_ setting) {
        setting.findViewById(R.id.item_account_manager).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DTDialogLogin && dialog.isShowing());
        return dialog;
    }

    /** J13: register a phone with the code the server sent, log out, log in again with it. */
    @Test
    public void registerLogoutLogin() {
        ActivitySetting_ setting = Robolectric.buildActivity(ActivitySetting_.class).setup().get();
        Dialog dialog = openLoginDialog(setting);
        dialog.findViewById(R.id.switch_to_register_button).performClick();
        idle(100);
        String phone = newPhone();
        // The phone is typed with a space after the prefix, e.g. "139 12345678", yet the stored
        // mobile checked below is "13912345678", so the space is dropped before the number is
        // sent.
        type(dialog.getWindow().getDecorView(), R.id.phone_number_edit, phone.substring(0, 3) + " " + phone.substring(3));
        dialog.findViewById(R.id.textview_acquire_verify_code).performClick();
        // Needs both the stub holding a code for the number and the dialog having switched to its
        // resend view, so the request has been answered.
        waitFor(() -> StubServer.smsCode(phone) != null && dialog.findViewById(R.id.reacquire_verify_code_container).isShown());
        View root = dialog.getWindow().getDecorView();
        type(root, R.id.verify_code_edit, StubServer.smsCode(phone));
        type(root, R.id.password_edit, "pw1234");
        dialog.findViewById(R.id.register_button).performClick();
        // Once the dialog closes after registering, the user is also logged in, as the next
        // assertion checks.
        waitFor(() -> !dialog.isShowing());
        assertTrue(UserStatus.isLogin());
        assertEquals(phone, UserStatus.getUserInfo().getMobile());

        ActivityAccountManager_ account = Robolectric.buildActivity(ActivityAccountManager_.class).setup().get();
        account.findViewById(R.id.bt_logout).performClick();
        assertFalse(UserStatus.isLogin());
        assertTrue(account.isFinishing());

        Dialog login = openLoginDialog(setting);
        // A fresh dialog instance is shown after logout, not the old one.
        assertNotSame(dialog, login);
        root = login.getWindow().getDecorView();
        type(root, R.id.phone_number_edit, phone);
        type(root, R.id.password_edit, "pw1234");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> !login.isShowing());
        newProcess(); // a new process reads the stored user
        // initUserInfo is invoked by reflection, as a new process would at start, to reload the
        // user from storage.
        ReflectionHelpers.callStaticMethod(UserStatus.class, "initUserInfo");
        assertEquals(phone, UserStatus.getUserInfo().getMobile());
    }

    /** Field checks refuse at once, before any request; a wrong password shows the server's message. */
    @Test
    public void fieldChecksAndWrongPassword() {
        ActivitySetting_ setting = Robolectric.buildActivity(ActivitySetting_.class).setup().get();
        Dialog dialog = openLoginDialog(setting);
        View root = dialog.getWindow().getDecorView();
        dialog.findViewById(R.id.login_button).performClick();
        // With both fields empty only the name error shows; the password error comes once a name
        // is present, so the name is checked first.
        assertEquals(setting.getString(R.string.login_name_null), ShadowToast.getTextOfLatestToast());
        type(root, R.id.phone_number_edit, "13800000001");
        dialog.findViewById(R.id.login_button).performClick();
        assertEquals(setting.getString(R.string.login_password_null), ShadowToast.getTextOfLatestToast());
        type(root, R.id.password_edit, "wrong1");
        dialog.findViewById(R.id.login_button).performClick();
        // The toast carries the stub server's message text as sent; the dialog stays open and
        // nobody is logged in.
        waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertFalse(UserStatus.isLogin());

        dialog.findViewById(R.id.switch_to_register_button).performClick();
        idle(100);
        type(root, R.id.phone_number_edit, "12345");
        dialog.findViewById(R.id.textview_acquire_verify_code).performClick();
        // A five-digit number fails the phone format check.
        assertEquals(setting.getString(R.string.plase_enter_valid_phone_number), ShadowToast.getTextOfLatestToast());
        type(root, R.id.phone_number_edit, "13800000009");
        dialog.findViewById(R.id.register_button).performClick();
        // The code is asked for even though the password is also empty.
        assertEquals(setting.getString(R.string.please_enter_verify_code), ShadowToast.getTextOfLatestToast());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Unlike type, the older screens use plain EditTexts found directly by id.
     */
    private static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static int page(Activity activity) {
        // Both the register and reset screens keep their steps in a ViewPager with the id
        // vp_register, so this reads the step index of either.
        return ((ViewPager) activity.findViewById(R.id.vp_register)).getCurrentItem();
    }

    /** Turning the phone on the older register and reset screens rebuilds their steps instead of crashing. */
    @Test
    public void olderStepsAreRebuiltOnRecreate() {
        // recreate tears each screen down and builds it again; the test passes if nothing throws.
        Robolectric.buildActivity(ActivityRegister.class).setup().recreate();
        Robolectric.buildActivity(ActivityForgetPwd.class).setup().recreate();
    }

    /** The older screens: register in two steps, reset the password with a code, log in with the new one. */
    @Test
    public void olderScreensRegisterResetLogin() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // login_btn2 opens the older register screen; login_btn1 below opens the older account
        // login.
        click(login, R.id.login_btn2);
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class, shadowOf(login).getNextStartedActivity()).setup().get();
        String phone = newPhone();
        text(register, R.id.et_phone, phone);
        click(register, R.id.tv_get_code);
        waitFor(() -> StubServer.smsCode(phone) != null);
        text(register, R.id.et_code, StubServer.smsCode(phone));
        click(register, R.id.bt_next);
        // Step 1 holds the password field, reached only after the code is accepted.
        waitFor(() -> page(register) == 1);
        text(register, R.id.et_password, "first1");
        click(register, R.id.bt_register);
        waitFor(register::isFinishing);
        assertEquals(phone, UserStatus.getUserInfo().getMobile());
        // Logs out directly so the reset and login below start signed out.
        UserStatus.set(null);

        click(login, R.id.login_btn1);
        ActivityDTLogin dtLogin = Robolectric.buildActivity(ActivityDTLogin.class, shadowOf(login).getNextStartedActivity()).setup().get();
        click(dtLogin, R.id.login_findpass);
        ActivityForgetPwd forget = Robolectric.buildActivity(ActivityForgetPwd.class, shadowOf(dtLogin).getNextStartedActivity()).setup().get();
        text(forget, R.id.et_account, phone);
        click(forget, R.id.bt_next);
        waitFor(() -> page(forget) == 1);
        text(forget, R.id.et_code, StubServer.smsCode(phone));
        text(forget, R.id.et_password, "second2");
        click(forget, R.id.bt_submit);
        // Step 2 is the finish step, shown once the new password is accepted.
        waitFor(() -> page(forget) == 2);
        click(forget, R.id.bt_finish);
        assertTrue(forget.isFinishing());

        text(dtLogin, R.id.login_account, phone);
        text(dtLogin, R.id.login_password, "first1");
        // The first password is refused after the reset, proving the reset changed it.
        click(dtLogin, R.id.login_confirm2);
        waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        text(dtLogin, R.id.login_password, "second2");
        click(dtLogin, R.id.login_confirm2);
        waitFor(dtLogin::isFinishing);
        // The older login screen reports success to its caller with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(dtLogin).getResultCode());
        assertEquals(phone, UserStatus.getUserInfo().getMobile());
    }
}
