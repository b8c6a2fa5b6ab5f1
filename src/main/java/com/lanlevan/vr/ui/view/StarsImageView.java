/*
 * Star rating image that exposes its count as a custom drawable state. A state-list drawable on
 * the view can then choose a picture for 1 to 5 stars. setStars stores the count and asks the
 * framework to rebuild the state, and onCreateDrawableState adds the matching state attribute.
 */
package com.lanlevan.vr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanlevan.vr.R;

public class StarsImageView extends ImageView {
    private final static int[] oneStarState = {R.attr.state_work_star_1};
    private final static int[] twoStarState = {R.attr.state_work_star_2};
    private final static int[] threeStarState = {R.attr.state_work_star_3};
    private final static int[] fourStarState = {R.attr.state_work_star_4};
    private final static int[] fiveStarState = {R.attr.state_work_star_5};

    /**
     * Starts at 0. Zero or negative counts add no star state.
     */
    private int stars;

    public StarsImageView(Context context) {
        super(context);
    }

    public StarsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Refreshes only on a real change, so setting the same count again does no work.
     */
    public void setStars(int stars) {
        if (this.stars != stars) {
            this.stars = stars;
            refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] res;
        // Reserves one extra slot for the star state. Counts above 5 add no star state.
        if (stars > 0 && stars <= 5) {
            res = super.onCreateDrawableState(extraSpace + 1);
            // mergeDrawableStates writes the star attribute into the reserved slot. For example,
            // stars = 3 adds state_work_star_3.
            mergeDrawableStates(res, getState());
        } else {
            res = super.onCreateDrawableState(extraSpace);
        }
        return res;
    }

    /**
     * Maps 1 to 5 to its single-attribute array, and any other value gives null.
     * onCreateDrawableState checks the range before calling this, so the null is never merged.
     */
    private int[] getState() {
        int[] state = null;
        switch (stars) {
            case 1:
                state = oneStarState;
                break;

            case 2:
                state = twoStarState;
                break;

            case 3:
                state = threeStarState;
                break;

            case 4:
                state = fourStarState;
                break;

            case 5:
                state = fiveStarState;
                break;

            default:
                break;
        }
        return state;
    }
}
