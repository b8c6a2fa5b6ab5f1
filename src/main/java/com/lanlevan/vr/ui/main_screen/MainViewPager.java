/*
 * A ViewPager that uses its own top padding as the collapsible space for a channel bar laid out
 * above it. Vertical drags shift the padding within minHeight and expandedHeight, the bar's top
 * margin tracks the padding, and the more-channel button fades with the expand fraction. On
 * release a Scroller animates the padding to the nearer bound. setChannelBar must be called before
 * the first touch, because padding changes dereference the bar and its button.
 */
package com.lanlevan.vr.ui.main_screen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.lanlevan.vr.R;
import com.lanlevan.module.libs.LogUtil;

public class MainViewPager extends ViewPager {

  private Scroller scroller;
  private int expandedHeight;
  private int minHeight;
  private static final int ANIMATION_DURATION = 300;
  /**
   * -1 means no gesture is in progress; otherwise this holds the raw Y of the last handled event.
   */
  private float touchStartY = -1;
  private View moreChannelButton;
  private View channelBar;

  public MainViewPager(Context context)
  {
    super(context);
    initialize(context);
  }

  public MainViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initialize(context);
  }

  public void setChannelBar(View channelBar) {
    this.channelBar = channelBar;
    moreChannelButton = channelBar.findViewById(R.id.button_more_channel);
  }

  private void initialize(Context context)
  {
    scroller = new Scroller(context, new DecelerateInterpolator());
    expandedHeight = (int)getResources().getDimension(R.dimen.main_channel_bar_height);
    minHeight = (int)getResources().getDimension(R.dimen.main_channel_bar_min_height);
  }

  @Override
  public void computeScroll()
  {
    if (scroller.computeScrollOffset())
    {
      // Each animation frame applies the Scroller's current Y as padding and requests another
      // frame until the scroll finishes.
      setTopPadding(scroller.getCurrY());
      postInvalidate();
    }
    super.computeScroll();
  }

  // Dragging moves the channel bar; on release it snaps fully open or closed
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev)
  {
    switch (ev.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        if (touchStartY == -1) touchStartY = ev.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        // dy is measured from the previous event, not from the gesture start, so each move adds
        // only its own step.
        int dy = (int)(ev.getRawY() - touchStartY);
        touchStartY = ev.getRawY();
        dragTopPadding(dy);
        break;
      case MotionEvent.ACTION_UP:
        touchStartY = -1;
        // A fraction of 0.5 or more snaps open: with minHeight 40 and expandedHeight 120, a
        // padding of 80 gives (80 - 40) / 80 = 0.5, so the bar expands.
        if (getChannelBarCurExpandPercent() >= 0.5)
        {
          animateExpand(true);
        }
        else
        {
          animateExpand(false);
        }
        break;
    }
    // The event is always passed on, so horizontal paging keeps working while the bar is dragged.
    return super.dispatchTouchEvent(ev);
  }

  public void animateExpand(boolean expand)
  {
    int topPadding = getPaddingTop();
    // Only the Scroller's Y axis is used; computeScroll turns its values into padding over
    // ANIMATION_DURATION.
    scroller.startScroll(0, topPadding, 0, targetTopPadding(expand) - topPadding, ANIMATION_DURATION);
    invalidate();
  }

  private void dragTopPadding(int dy)
  {
    setTopPadding(getPaddingTop() + dy);
  }

  private void setTopPadding(int topPadding)
  {
    topPadding = Math.min(targetTopPadding(true), topPadding);
    topPadding = Math.max(targetTopPadding(false), topPadding);
    LogUtil.d(getClass().getSimpleName(), "setTopPadding(),topPadding=" + topPadding);
    if (getPaddingTop() != topPadding)
    {
      setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
      // The margin is topPadding minus the bar height: a 120 px bar at padding 40 gets margin -80,
      // pulling it up so that only its lower 40 px sit below the margin origin.
      setChannelBarTopMargin(topPadding - channelBar.getHeight());
      moreChannelButton.setAlpha(getChannelBarCurExpandPercent());
    }
  }

  private int targetTopPadding(boolean expand)
  {
    return expand ? expandedHeight : minHeight;
  }

  private void setChannelBarTopMargin(int topMargin)
  {
    // The cast requires the channel bar to sit in a RelativeLayout.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) channelBar
        .getLayoutParams();
    layoutParams.topMargin = topMargin;
    channelBar.setLayoutParams(layoutParams);
  }

  private float getChannelBarCurExpandPercent()
  {
    return (float)(getPaddingTop() - minHeight) / (expandedHeight - minHeight);
  }

}
