/*
 * A header bar with a back button and a title. A title and a background can come from XML
 * attributes, which the constructors store and applyAttributes puts on the bound views. Code can
 * later change the title or attach a back-button listener.
 */
package com.lanlevan.vr.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.Styleables;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_mine_over_fragment_header)
public class MineOverFragmentHeaderView extends FrameLayout {
    @ViewById(R.id.header_root_view)
    View rootView;

    @ViewById(R.id.button_back)
    ImageView backButton;

    @ViewById(R.id.textview_header)
    TextView titleView;

    /**
     * Null when the attribute is absent, in which case the layout's own title text stays.
     */
    private String title;

    private int backgroundRes;

    public MineOverFragmentHeaderView(Context context) {
        super(context);
    }

    public MineOverFragmentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MineOverFragmentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Call only after the child views are bound by the generated subclass, since backButton is
     * assigned there.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setHeaderTitle(String title) {
        this.titleView.setText(title);
    }

    @AfterViews
    void applyAttributes() {
        if(title != null) {
            this.titleView.setText(title);
        }

        if(backgroundRes != 0) {
            rootView.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * Index 1 is read as the title and index 0 as the background resource id. A missing background
     * gives 0, so the layout's background is kept.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.ViewStyles.MineOverFragmentHeaderView);
        this.title = ta.getString(1);
        this.backgroundRes = ta.getResourceId(0, 0);
        ta.recycle();
    }
}
