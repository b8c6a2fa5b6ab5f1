/*
 * Returns findViewById results already cast to the type the caller assigns them to, so call sites
 * need no explicit cast.
 */
package com.lanlevan.module.libs;

import android.app.Activity;
import android.view.View;

public class ViewUtil {

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment.
     */
    public static <T> T findViewById(Activity context, int resId) {
        return (T) context.findViewById(resId);
    }

    public static <T> T findViewById(View view, int resId) {
        return (T) view.findViewById(resId);
    }

}
