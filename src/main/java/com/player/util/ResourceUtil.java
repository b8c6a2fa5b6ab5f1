package com.player.util;

import android.content.Context;

/**
 * Looks resources up by name, so the player does not depend on the app's R class.
 */
public class ResourceUtil {

    public static int getRaw(Context context, String name) {
        // Returns 0 when no raw resource has that name.
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
