/*
 * String constants naming a custom push-message permission and the platform flashlight permission.
 */
package com.lanlevan.vr;

public final class Permissions {

    public static final class PermissionNames {
        public static final String JPUSH_MESSAGE_PERMISSION = "com.lanlevan.vr.permission.JPUSH_MESSAGE";

        public static final String FLASHLIGHT_PERMISSION = "android.permission.FLASHLIGHT";
    }
}
