/*
 * Shows a three-step progress bar built from an inflated layout with three titles, three step
 * labels and two separators between them. Step titles come from a string-array attribute and are
 * applied only when it has exactly three entries. setCurrentItem recolors the labels and
 * separators so that the current step and the separator leading to it are highlighted. Steps
 * before it keep whatever look earlier calls gave them.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.libs.ViewInjector;

public class DTProgressIndicator extends LinearLayout {

    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;

    /**
     * 分隔符
     */
    private TextView tvSeparatorOne,tvSeparatorTwo;

    private String[] mTitles;

    public DTProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.layout_progress_indicator, this, true);
        // 获取属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DTProgressIndicator);
        // Index 0 of the styleable is a string-array resource; 0 means the attribute is absent,
        // and mTitles stays null.
        int entries_arr = ta.getResourceId(0, 0);
        mTitles = entries_arr == 0 ? null : context.getResources().getStringArray(entries_arr);
        ta.recycle();

        TextView tvTitleOne = ViewInjector.findViewById(this, R.id.tv_title_one);
        TextView tvTitleTwo = ViewInjector.findViewById(this, R.id.tv_title_two);
        TextView tvTitleThree = ViewInjector.findViewById(this, R.id.tv_title_three);

        tvOne = ViewInjector.findViewById(this, R.id.tv_one);
        tvTwo = ViewInjector.findViewById(this, R.id.tv_two);
        tvThree = ViewInjector.findViewById(this, R.id.tv_three);

        tvSeparatorOne = ViewInjector.findViewById(this, R.id.tv_separator_one);
        tvSeparatorTwo = ViewInjector.findViewById(this, R.id.tv_separator_two);

        // An array of another length is still kept in mTitles and still bounds setCurrentItem, but
        // the titles stay as the layout defines them.
        if (null != mTitles && mTitles.length == 3) {
            tvTitleOne.setText(mTitles[0]);
            tvTitleTwo.setText(mTitles[1]);
            tvTitleThree.setText(mTitles[2]);
        }
    }

    /**
     * 设置指示器当前位置
     * @param position
     */
    public void setCurrentItem(int position){
        // Positions beyond the given entries are ignored; without entries the layout's own steps apply.
        if (null != mTitles && position >= mTitles.length){
            return;
        }

        // Positions other than 0, 1 and 2 match no case and change nothing. Case 0 resets
        // everything else, while cases 1 and 2 touch only their own label and separator and those
        // after them. Stepping through 0, 1, 2 in order therefore highlights every step, but
        // jumping from 0 straight to 2 leaves step two and the first separator plain.
        switch (position){
            case 0:
                unCheckTextView(tvTwo);
                unCheckSeparator(tvSeparatorOne);

                unCheckTextView(tvThree);
                unCheckSeparator(tvSeparatorTwo);

                checkTextView(tvOne);
                break;
            case 1:
                checkTextView(tvTwo);
                checkSeparator(tvSeparatorOne);

                unCheckTextView(tvThree);
                unCheckSeparator(tvSeparatorTwo);
                break;
            case 2:
                checkTextView(tvThree);
                checkSeparator(tvSeparatorTwo);
                break;
        }
    }

    /**
     * The highlighted look pairs the accent text color with the checked background shape;
     * unCheckTextView restores the plain pair.
     */
    private void checkTextView(TextView textView){
        textView.setTextColor(getContext().getResources().getColor(R.color.color_47ceff));
        textView.setBackgroundResource(R.drawable.shaper_progress_title_background_check);
    }

    private void unCheckTextView(TextView textView){
        textView.setTextColor(getContext().getResources().getColor(R.color.color_15222b));
        textView.setBackgroundResource(R.drawable.shaper_progress_title_background);
    }

    /**
     * Separators change only their background color, using the same two colors as the labels.
     */
    private void checkSeparator(TextView separator){
        separator.setBackgroundColor(getContext().getResources().getColor(R.color.color_47ceff));
    }

    private void unCheckSeparator(TextView separator){
        separator.setBackgroundColor(getContext().getResources().getColor(R.color.color_15222b));
    }
}
