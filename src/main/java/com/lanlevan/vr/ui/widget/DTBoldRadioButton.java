/*
 * Radio button whose text colour and fake-bold weight follow its checked state.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lanlevan.vr.R;

/**
 * 选中时加粗的RadioButton
 */
public class DTBoldRadioButton extends RadioButton {

    public DTBoldRadioButton(Context context) {
        super(context);
    }

    public DTBoldRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Applied after the state change on every call, so the look matches the state even when it
        // did not change.
        setTextColor(checked ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_ffffff_85));
        getPaint().setFakeBoldText(checked);
    }
}
