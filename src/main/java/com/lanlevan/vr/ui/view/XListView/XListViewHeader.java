/*
 * Pull-to-refresh header that holds an inflated layout with an arrow, a progress bar and a hint
 * text, plus at most one banner added below it. Its height starts at zero and is driven from
 * outside through setVisiableHeight, while setState switches the visuals between three states:
 * normal, ready and loading. The arrow flips with two 180 ms rotate animations that keep their end
 * pose, so it stays pointing up while ready and turns back down on return to normal.
 */
package com.lanlevan.vr.ui.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlevan.vr.R;

public class XListViewHeader extends LinearLayout {
    private LinearLayout headerView;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView hintText;
    /**
     * Holds the last applied state so setState can react to the transition, not just to the
     * target.
     */
    private int state = STATE_NORMAL;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    private final int rotateDuration = 180;
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // headerView always sits at child index 0; addBanner relies on this to treat index 1 as
        // the banner.
        addView(headerView,lp);

        // Children are looked up on this container after the inflated layout is added, so these
        // ids must exist in R.layout.xlistview_header.
        arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        // Rotates about the view's own centre from 0 to -180 degrees; setFillAfter keeps the
        // flipped pose once the animation ends.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    public void setState(int state) {
        // Repeating the current state does nothing, so calling it again with the same value does
        // not restart the arrow animation or reset the hint.
        if (state == this.state)
            return;
        // Loading swaps the arrow for the progress bar; clearing the animation first drops the
        // fill-after rotation so the arrow is not left flipped when it is shown again.
        if (state == STATE_LOADING) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                // Example: READY to NORMAL plays the -180 to 0 rotation so the arrow points down
                // again, while LOADING to NORMAL only clears, since the arrow was hidden and just
                // needs its plain pose.
                if (this.state == STATE_READY) {
                    arrowImage.startAnimation(rotateDownAnimation);
                }
                if (this.state == STATE_LOADING) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (this.state != STATE_READY) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnimation);
                    hintText.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_LOADING:
                hintText.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                break;
        }

        // Stored last, because the branches above compare against the previous state.
        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0, which fully collapses the header.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) headerView
                .getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the laid-out height, which can differ from the value last passed to
        // setVisiableHeight until the next layout pass.
        return headerView.getHeight();
    }

    public void addBanner(View banner) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // With headerView at index 0, a count of 2 or more means a banner already sits at index 1;
        // it is removed so only one banner is shown at a time.
        final int childViewCount = getChildCount();
        if (childViewCount >= 2) //删除正在显示的banner图
            removeViewAt(1);

        addView(banner, layoutParams);
    }
}
