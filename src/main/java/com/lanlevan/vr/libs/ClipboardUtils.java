package com.lanlevan.vr.libs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.App;

public class ClipboardUtils {

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, only the text.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** 账号须为手机号或邮箱 */
    public static boolean isAccountValid(String account) {
        // A null account fails both checks.
        return StringUtil.isHandset(account) || StringUtil.checkEmail(account);
    }

    public static void showAccountError(String account) {
        // Always shows the phone-number message and uses the app context, so it needs no activity.
        Toast.makeText(App.getAppContext(), R.string.plase_enter_valid_phone_number, Toast.LENGTH_SHORT).show();
    }
}
