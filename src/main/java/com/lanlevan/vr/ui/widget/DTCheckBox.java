/*
 * Gives a CheckBox a button image that switches between one drawable for the checked state and one
 * for the unchecked state. The constructor reads both drawables from layout attributes. init wraps
 * them in a StateListDrawable that becomes the button drawable. Either setDrawables overload later
 * replaces them by clearing the held list and building a fresh StateListDrawable.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.lanlevan.vr.R;

import java.util.ArrayList;
import java.util.List;

public class DTCheckBox extends CheckBox {
    private int stateChecked;
    private List<StateListDrawable> stateListDrawables;
    private Drawable checkedRes;
    private Drawable uncheckedRes;

    private Context context;

    public DTCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        stateListDrawables = new ArrayList<>();
        stateChecked = android.R.attr.state_checked;

        //获取属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DTCheckBox);
        // Styleable index 0 holds the checked image and index 1 the unchecked one; either may come
        // back null when the XML leaves it out.
        checkedRes = ta.getDrawable(0);
        uncheckedRes = ta.getDrawable(1);

        ta.recycle();

        init();
    }

    /**
     * 初始化
     */
    public void init() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // A null drawable leaves its state out, so that state shows no button image. The negative
        // state_checked entry matches only an unchecked box, so the two entries never both match
        // and their order does not matter.
        if (uncheckedRes != null)
            stateListDrawable.addState(new int[]{-stateChecked}, uncheckedRes);
        if (checkedRes != null)
            stateListDrawable.addState(new int[]{stateChecked}, checkedRes);

        stateListDrawables.add(stateListDrawable);

        setButtonDrawable(stateListDrawables.get(0));
    }

    /**
     * 设置CheckBox选中资源
     *
     * @param checkedResID 选中资源ID
     * @param uncheckedRes 未选中资源ID
     */
    public void setDrawables(int checkedResID, int uncheckedRes) {
        // Clearing first keeps the new StateListDrawable at index 0, which init hands to
        // setButtonDrawable.
        stateListDrawables.clear();
        // Both IDs must name existing drawables, since Resources.getDrawable throws
        // NotFoundException for an unknown ID.
        this.uncheckedRes = context.getResources().getDrawable(uncheckedRes);
        this.checkedRes = context.getResources().getDrawable(checkedResID);

        init();
    }

    /**
     * Unlike init, this overload adds both states without null checks, and it leaves the
     * checkedRes and uncheckedRes fields unchanged.
     */
    public void setDrawables(Drawable checkedRes, Drawable uncheckedRes) {
        stateListDrawables.clear();
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-stateChecked}, uncheckedRes);
        stateListDrawable.addState(new int[]{stateChecked}, checkedRes);

        stateListDrawables.add(stateListDrawable);

        setButtonDrawable(stateListDrawables.get(0));
    }
}
