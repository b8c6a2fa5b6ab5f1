/*
 * Lets a fragment control the hosting activity's title bar: the setters, getters and toggles
 * forward to the ActivityWithTitleBar returned by getActivity. Four overridable hooks report
 * whether the fragment consumed back, back arrow and right menu events that
 * ActivityWithOneActiveFragment forwards to it.
 */
package com.lanlevan.module.app;

import com.lanlevan.module.widget.DTMenuItem;

public abstract class FragmentActive extends FragmentBase {
    public final void setActivityTitle(String title) {
        // Needs an attached fragment hosted by an ActivityWithTitleBar: another host fails the
        // cast, and a detached fragment yields a null activity and a NullPointerException.
        getActivityWithTitleBar().setTitle(title);
    }

    public final void setActivityTitle(int resId){
        getActivityWithTitleBar().setTitle(resId);
    }

    public final DTMenuItem getActivityBackArrow() {
        return getActivityWithTitleBar().getBackArrowMenuItem();
    }

    public final DTMenuItem getActivityRightMenuItem() {
        return getActivityWithTitleBar().getRightMemuItem();
    }

    public final DTMenuItem getActivityPriorMenuItem() {
        return getActivityWithTitleBar().getPriorRightMenuItem();
    }

    public final void toggleBackArrowVisible(boolean isVisible) {
        getActivityWithTitleBar().toggleBackArrowVisible(isVisible);
    }

    public final void toggleTitleBarVisible(boolean isVisible){
        // Only this forwarder checks for a null activity, so it does nothing when the fragment is
        // detached.
        if(getActivityWithTitleBar()!=null){
            getActivityWithTitleBar().toggleTitleBarVisible(isVisible);
        }
    }

    public final void toggleRightMenuItemVisible(boolean isVisible) {
        getActivityWithTitleBar().toggleRightMenuItemVisible(isVisible);
    }

    /**
     * 切换底线的显示
     */
    public final void toggleBottomLineVisible(boolean isVisible){
        getActivityWithTitleBar().toggleBottomLineVisible(isVisible);
    }

    public void fullScreen(boolean isOpen){
        getActivityWithTitleBar().fullScreen(isOpen);
    }



    public final void togglePriorRightMenuItemVisible(boolean isVisible) {
        getActivityWithTitleBar().togglePriorRightMenuItemVisible(isVisible);
    }

    /**
     * Returning true consumes the event; the default false lets the activity run its own behavior.
     */
    protected boolean onBackPressed(){
        return false;
    }

    protected boolean onBackArrowCliked() {
        return false;
    }

    protected boolean onRightMenuItemClicked(DTMenuItem rightMenuItem) {
        return false;
    }

    protected boolean onPriorRightMenuItemClicked(DTMenuItem priorRightMenuItem) {
        return false;
    }

    public ActivityWithTitleBar getActivityWithTitleBar() {
        return ((ActivityWithTitleBar) getActivity());
    }

}
