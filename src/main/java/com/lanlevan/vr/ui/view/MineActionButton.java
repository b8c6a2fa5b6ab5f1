/*
 * A row with an icon and a label whose text and icon can come from XML attributes. Constructors
 * given an AttributeSet store them in fields, and applyAttributes copies them onto the child views
 * once the generated subclass has bound them.
 */
package com.lanlevan.vr.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.Styleables;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_mine_action)
public class MineActionButton extends LinearLayout {
    @ViewById(R.id.textview_action)
    TextView actionText;

    @ViewById(R.id.imageview_action)
    ImageView actionIcon;

    /**
     * Stays null when the attribute is absent or the view was built without attributes. In that
     * case the layout's own text is kept.
     */
    private String title;

    private int iconRes;

    public MineActionButton(Context context) {
        super(context);
    }

    public MineActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MineActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @AfterViews
    void applyAttributes() {
        if(title != null) {
            actionText.setText(title);
        }

        if(iconRes != 0) {
            actionIcon.setImageResource(iconRes);
        }
    }

    /**
     * Index 1 is read as the title and index 0 as the icon resource id. A missing icon yields 0,
     * which applyAttributes treats as unset. The TypedArray is recycled straight after reading, as
     * the platform requires.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.ViewStyles.MineActionButton);
        title = ta.getString(1);
        iconRes = ta.getResourceId(0, 0);
        ta.recycle();
    }
}
