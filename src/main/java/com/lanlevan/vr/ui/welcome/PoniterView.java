/*
 * Page indicator: a horizontal radio group that builds one radio button per page from a layout
 * attribute and checks the button at the index it is given. It swallows every touch, so only code
 * can change the selection.
 */
package com.lanlevan.vr.ui.welcome;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanlevan.vr.R;
import com.lanlevan.vr.StyleIds;

public class PoniterView extends RadioGroup {

    /**
     * Set only by the attribute constructor. The one-argument constructor leaves this null and
     * pageCount at 0, so it builds no indicators.
     */
    private Context context;

    /**
     * 指示器个数
     */
    private int pageCount;


    public PoniterView(Context context) {
        super(context);
    }


    public PoniterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleIds.Styleable.PoniterView);
        // Reads the styleable's first attribute; the default 0 means no indicator buttons are
        // added.
        pageCount = a.getInt(0, 0);
        a.recycle();

        addIndicators();
    }

    private void addIndicators() {

        for (int i = 0; i < pageCount; i++) {
            RadioButton radioButton = (RadioButton) View.inflate(context, R.layout.ponier_view_radiobutton, null);
            addView(radioButton);
        }

        // The first indicator starts checked; with a count of 0 the guard in setCurrentItem skips
        // this.
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        // Indexes at or past pageCount are ignored, e.g. index 4 with a count of 4 changes
        // nothing.
        if (index < pageCount) {

            int count = getChildCount();

            // Unchecks only the buttons before index; buttons after it are not touched by this
            // loop.
            for (int i = 0; i < count; i++) {
                if (i == index) {
                    break;
                } else {
                    RadioButton button = (RadioButton) getChildAt(i);
                    button.setChecked(false);
                }
            }

            RadioButton button = (RadioButton) getChildAt(index);
            button.setChecked(true);


        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns true without dispatching, so the radio buttons never receive touches and the
        // user cannot change the selection.
        return true;
    }
}
