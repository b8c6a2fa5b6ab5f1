/*
 * Image view whose drawable state carries an extra custom state for the work mode, so a state-list
 * drawable can choose an image per mode. setWorkMode stores the mode and refreshes drawable state
 * only when it changes. onCreateDrawableState then appends the Video or Collection state, and adds
 * nothing for Pic or an unset mode.
 */
package com.lanlevan.vr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.WorkInfo;

public class WorkModeImageView extends ImageView {

    private static final int[] videoModeState = {R.attr.state_work_mode_video};
    private static final int[] collectionModeState = {R.attr.state_work_mode_collection};

    WorkInfo.WorkMode workMode;

    public WorkModeImageView(Context context) {
        super(context);
    }

    public WorkModeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkModeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWorkMode(WorkInfo.WorkMode workMode){
        if(this.workMode != workMode){
            this.workMode = workMode;
            refreshDrawableState();
        }
    }

    /**
     * Asks the parent for one extra slot before merging, because mergeDrawableStates writes into
     * the spare room at the end of the returned array.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] states;
        if(this.workMode == null || this.workMode == WorkInfo.WorkMode.Pic){
            states = super.onCreateDrawableState(extraSpace);
        }
        else{
            states = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(states, getState());
        }
        return states;
    }

    /**
     * Maps the mode to its single-entry state array, or null for modes other than Video and
     * Collection; onCreateDrawableState calls this only when the mode is neither null nor Pic.
     */
    private int[] getState(){
        int[] states = null;
        switch (this.workMode){
            case Video:
                states = videoModeState;
                break;
            case Collection:
                states = collectionModeState;
                break;
            default:break;
        }
        return states;
    }
}
