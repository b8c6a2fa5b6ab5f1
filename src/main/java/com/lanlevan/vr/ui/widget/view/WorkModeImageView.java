/*
 * An ImageView that adds a custom drawable state for the current WorkInfo.WorkMode, so a
 * state-list drawable can pick a different image per mode. setWorkMode stores the mode and asks
 * for the drawable state to be rebuilt. onCreateDrawableState appends the video or collection
 * state; Pic and null add nothing.
 */
package com.lanlevan.vr.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.WorkInfo;

public class WorkModeImageView extends ImageView {

    WorkInfo.WorkMode mWorkMode;

    private static final int[] STATE_WORK_MODE_VIDEO = {
            R.attr.state_work_mode_video
    };

    private static final int[] STATE_WORK_MODE_COLLECTION = {
            R.attr.state_work_mode_collection
    };

    public WorkModeImageView(Context context) {
        super(context);
    }

    public WorkModeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkModeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWorkMode(WorkInfo.WorkMode mode) {

        // Skips the rebuild when the mode is unchanged.
        if (mWorkMode == mode) return;

        mWorkMode = mode;
        refreshDrawableState();

    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {

        int[] drawableState = null;

        if (mWorkMode == null || mWorkMode == WorkInfo.WorkMode.Pic) {
            drawableState = super.onCreateDrawableState(extraSpace);
        } else {
            // Asks for one extra slot so that mergeDrawableStates has room to append the single
            // custom state attribute.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, getState());
        }

        return drawableState;

    }

    /**
     * Only called for modes other than null and Pic, so the switch always meets a mode with a
     * matching array here.
     */
    private int[] getState() {

        int[] ret = null;

        switch (mWorkMode) {
            case Video: {
                ret = STATE_WORK_MODE_VIDEO;
            }
            break;
            case Collection: {
                ret = STATE_WORK_MODE_COLLECTION;
            }
            break;
        }

        return ret;

    }

}
