/*
 * Builds a row of single-character EditText boxes, one for each unit of the count read from XML,
 * and reads them back as one code string. The count is fixed when the view is inflated. getText
 * walks the children in order and joins their text.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanlevan.vr.R;

/**
 * 验证码,具体边框显示可以通过自定义一个shape进行处理
 */
public class DTVerifyView extends LinearLayout {

    private static int MAX_TEXT_INPUT_LENGTH = 1;

    private int mVerifyCount = 0;

    public DTVerifyView(Context context) {
        super(context);
    }

    public DTVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DTVerifyView);
        // mVerifyCount is still 0 here, so this reads styleable index 0 with a default of 0; a
        // missing attribute means no boxes, as with the one-argument constructor.
        mVerifyCount = ta.getInt(this.mVerifyCount, 0);
        ta.recycle();

        //初始化控件
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Every box shares one params object. Zero width with weight 1 splits the row evenly, so
        // four boxes each get a quarter of the width left after margins. The margin and padding
        // values are raw pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.rightMargin = 10;
        for (int i = 0; i < mVerifyCount; i++) {
            EditText editText = new EditText(getContext());
            editText.setBackgroundResource(R.drawable.shape_rectangle_white);

            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setGravity(Gravity.CENTER);
            editText.setPadding(24, 24, 24, 24);
            editText.setTextColor(getContext().getResources().getColor(R.color.white));
            // The length filter caps each box at MAX_TEXT_INPUT_LENGTH characters, so one box
            // holds one character.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_INPUT_LENGTH)});
            this.addView(editText, i, lp);
        }
    }

    /**
     * 获取用户输入的验证码
     *
     * @return 验证码，有空格时返回null
     */
    public String getText() {
        // Each child is cast to EditText, which holds while only initViews adds children. A single
        // empty box makes the whole result null, and with no boxes the loop never runs and an
        // empty string is returned.
        int count = getChildCount();
        StringBuilder builder = new StringBuilder();
        for (int i=0; i<count; i++){
            String text = ((EditText)getChildAt(i)).getText().toString();
            if (TextUtils.isEmpty(text)){
                return null;
            }
            builder.append(text);
        }
        return builder.toString();
    }
}
