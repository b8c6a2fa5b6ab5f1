/*
 * Extends the title bar activity with one current FragmentActive that gets the first chance at
 * back presses, back arrow clicks and both right menu clicks. Each handler falls back to the
 * activity behavior only when no fragment is set or the fragment returns false.
 */
package com.lanlevan.module.app;

import android.support.annotation.IdRes;

import com.lanlevan.module.widget.DTMenuItem;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class ActivityWithOneActiveFragment extends ActivityWithTitleBar {
    /**
     * The fragment last passed to replaceFragment; it receives all forwarded events.
     */
    protected FragmentActive fragment;

    public void replaceFragment(FragmentActive newFragment,@IdRes int containerViewId) {
        this.fragment = newFragment;
        // commitAllowingStateLoss lets the replacement commit even after the activity state has
        // been saved, at the cost that it may not be restored.
        getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onBackArrowClicked(DTMenuItem backArrowView) {
        boolean handled = false;
        if (fragment != null) {
            handled = fragment.onBackArrowCliked();
        }
        if (!handled) {
            // The base handler calls onBackPressed, so an unhandled arrow click asks the fragment
            // a second time, through onBackPressed, before the activity goes back.
            super.onBackArrowClicked(backArrowView);
        }
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        if (fragment != null) {
            handled = fragment.onBackPressed();
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem rightMenuItem) {
        boolean handled = false;
        if (fragment != null) {
            handled = fragment.onRightMenuItemClicked(rightMenuItem);
        }
        if (!handled) {
            super.onRightMenuItemClicked(rightMenuItem);
        }
    }

    @Override
    protected void onPriorRightMenuItemClicked(DTMenuItem priorRightMenuItem) {
        boolean handled = false;
        if (fragment != null) {
            handled = fragment.onPriorRightMenuItemClicked(priorRightMenuItem);
        }
        if (!handled) {
            super.onPriorRightMenuItemClicked(priorRightMenuItem);
        }
    }
}
