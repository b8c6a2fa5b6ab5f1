/*
 * Holds one static Typeface, so calling setTypeface on any instance replaces it for all code that
 * reads AppModule.typeface.
 */
package com.lanlevan.module.app;

import android.graphics.Typeface;

public class AppModule {
    public static Typeface typeface;
    public void setTypeface(Typeface typeface){
        AppModule.typeface = typeface;
    }
}
