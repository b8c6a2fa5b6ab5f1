// Stand-in for the Umeng social SDK's Config: the global switches the app sets.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static boolean IsToastTip = true;
    /** Whether QueuedWork.DialogThread shows {@link #dialog} while it works. */
    public static boolean dialogSwitch = true;
    public static Dialog dialog;
}
