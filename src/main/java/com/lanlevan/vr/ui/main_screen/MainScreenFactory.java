/*
 * Holds one shared factory, created with the class, whose createFragment returns a new
 * MainScreenFragment on each call.
 */
package com.lanlevan.vr.ui.main_screen;

import android.support.v4.app.Fragment;

/**
 * Makes the channel home's main fragment.
 */
public class MainScreenFactory {

    private static final MainScreenFactory instance = new MainScreenFactory();

    public static MainScreenFactory getInstance() {
        return instance;
    }

    public Fragment createFragment() {
        return new MainScreenFragment();
    }
}
