/*
 * List view with a pull-down header that triggers refresh and a pull-up footer that triggers load
 * more, plus an optional search bar inside the header. onTouchEvent turns vertical finger
 * movement, divided by PULL_RATIO, into header visible height or footer bottom margin. On release
 * it decides whether to call the XListViewListener, then starts a Scroller animation back to a
 * resting size that computeScroll applies frame by frame, with scrollTarget naming the header or
 * footer. The list is its own scroll listener and forwards events to the caller's, which also lets
 * it record totalItemCount. Callers end each refresh or load with stopRefresh or stopLoadMore,
 * since those flags block new triggers until then.
 */
package com.lanlevan.vr.ui.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lanlevan.vr.R;

public class XListView extends ListView implements AbsListView.OnScrollListener{

	private Scroller scroller; // used for scroll back
    private AbsListView.OnScrollListener scrollListener; // user's scroll listener
	// the interface to trigger refresh and load more.
	private XListViewListener listener;
	// -- header view
	private XListViewHeader header;
    /**
     * Measured on the header's first layout; stays zero until then, so the refresh threshold is
     * zero before the header is laid out.
     */
    private int headerContentHeight;
    private RelativeLayout headerContent;
    private TextView headerTime;
    //search bar
    private View searchBar;
    private int searchBarHeight;

	// -- footer view
	private XListViewFooter footer;
	private boolean pullLoadEnabled;
	// total list items, used to detect is at the bottom of listview.
	private int totalItemCount;
	// -- var
    private static final int SCROLL_DURATION = 400; // scroll back duration
	private static final int FOOTER_TRIGGER_HEIGHT = 50; // at this position, auto load.
	private static final float PULL_RATIO = 1.8f; // on moving, the actual pull's ratio
    /**
     * Raw Y of the previous touch event, or -1 when no gesture is in progress; startRefresh and
     * startLoadMore check for -1 so they do not start during a drag.
     */
    private float lastY = -1;
    private boolean searchBarEnabled = true;
	private boolean pullRefreshEnabled = true; // 是否可用

	private boolean refreshing = false; // is refreashing.
	private boolean loading; // is loading.
    private boolean searchBarShownOnTouch = false;
    /**
     * Lets setAdapter add the footer only once, so replacing the adapter does not stack footers.
     */
    private boolean footerAdded = false;

    // 0: header is animating, 1: footer is animating
    private int scrollTarget;

    /**Refresh state*/
	private final static int STATE_NORMAL = 0;
    private final static int STATE_READY = 1;

	public interface XListViewListener {
		public void onLoadMore();
		public void onRefresh();
	}

    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    /**
     * Height a pull must exceed to arm refresh: content height plus search bar height when the bar
     * is enabled. E.g. content 60 and bar 40 give 100, or 60 with the bar disabled.
     */
    private int getTotalHeaderViewHeight(){
        return headerContentHeight + (searchBarEnabled ? searchBarHeight : 0);
    }

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		header = new XListViewHeader(context);
        headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        searchBar = header.findViewById(R.id.xlistview_header_search_bar);
		// Added in the constructor so the header is in place before any adapter is set.
		addHeaderView(header);

		// init footer view
		footer = new XListViewFooter(context);

		// init header height
		header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
                headerContentHeight = headerContent.getHeight();
                if(searchBar != null){
                    searchBarHeight = searchBar.getHeight();
                }
				// Removed after the first pass, so the heights are captured once and later header
				// size changes are not re-measured.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

        View skipHeader = findViewById(R.id.xlistview_header_search_bar);
        if(skipHeader != null){
            int height = skipHeader.getHeight();
            updateFooterHeight(height);
        }
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
        if(!footerAdded){
            footerAdded = true;
            addFooterView(footer);
        }
		super.setAdapter(adapter);
	}

	/**
	 * Enable or disable pull down refresh
	 */
	public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
        // Turning pull refresh off also hides the search bar, and turning it on shows it again.
        setSearchBarEnable(enable);
	}

	/**
	 * Enable or disable pull up load more
	 */
    public void setPullLoadEnable(boolean enable, boolean force) {
        // force reapplies the state even when enable matches the current value; with enable true
        // this clears loading and resets the footer to normal.
        if (force || this.pullLoadEnabled != enable) {
            this.pullLoadEnabled = enable;
            if (!pullLoadEnabled) {
                footer.hide();
                footer.setOnClickListener(null);
            } else {
                loading = false;
                footer.show();
                footer.setState(XListViewFooter.STATE_NORMAL);
                // both "pull up" and "click" will invoke load more.
                footer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        triggerLoadMore();
                    }
                });
            }
        }
    }

	/**
	 * Stop refresh, reset header
	 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running, so extra calls are harmless.
		if (refreshing == true) {
			refreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * Stop load more, reset footer
	 */
	public void stopLoadMore() {
		if (loading == true) {
			loading = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * set last refresh time
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void invokeXScrolling() {
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onXScrolling(this);
        }
	}

	private void updateHeaderHeight(float delta) {

		// delta is truncated toward zero before it is added, so moves under one pixel after the
		// ratio change nothing.
		header.setVisiableHeight((int) delta + header.getVisiableHeight());

		if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态，更新箭头
			// The header switches to ready once its visible height passes the full header height;
			// releasing in that state starts a refresh.
			if (header.getVisiableHeight() > getTotalHeaderViewHeight()) {
	            header.setState(STATE_READY);
			} else {
                header.setState(STATE_NORMAL);
			}
		}
		
		// Keeps the list pinned to the top while the header grows.
		setSelection(0); // scroll to top each time
        invokeXScrolling();
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
        int height = header.getVisiableHeight();
        if (height == 0) //未显示头视图
			return;
			
		// While refreshing with the header not yet fully shown, the header is left where it is
		// rather than collapsed.
		if (refreshing && height <= getTotalHeaderViewHeight()){ //处于刷新状态，且没有完全显示
			return;
		}
		
		int finalHeight = 0; //默认隐藏
		// With a total of 100: refreshing at height 150 animates to 100, not refreshing animates
		// to 0.
		if (refreshing && height > getTotalHeaderViewHeight()) {
			finalHeight = getTotalHeaderViewHeight();
		}

        // If the gesture started with the search bar showing and the header still covers it, the
        // header settles at the bar's height instead, overriding the targets above; e.g. height 70
        // with bar 40 settles at 40.
        if(height >= searchBarHeight && searchBarEnabled && searchBarShownOnTouch){
            finalHeight = searchBarHeight;
        }

        // scrollTarget 0 makes computeScroll apply the animation to the header height.
        scrollTarget = 0;
        // The offset is target minus current, so a negative value shrinks the header.
        scroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The footer's bottom margin stands for the pull distance; e.g. margin 40 plus delta 15
		// gives 55, which passes FOOTER_TRIGGER_HEIGHT 50 and shows the ready state.
		int height = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loading) {
			if (height > FOOTER_TRIGGER_HEIGHT) { // height enough to invoke load
											// more.
				footer.setState(XListViewFooter.STATE_READY);
			} else {
				footer.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		// The footer ignores negative values, so pushing back past zero leaves the previous margin
		// in place.
		footer.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		// Animates the margin back to zero; nothing to do when it is already zero.
		if (bottomMargin > 0) {
            scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

    /**
     * Shared by footer clicks, releasing past the trigger height and startLoadMore; loading stays
     * true until stopLoadMore or setPullLoadEnable clears it.
     */
    private void triggerLoadMore(){
        loading = true;
        footer.setState(XListViewFooter.STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// First event after a release: record the start Y and note whether the search bar is
		// already showing, which resetHeaderHeight later uses to choose where the header settles.
		if (lastY == -1) {
            lastY = ev.getRawY();
            if(refreshing){
                searchBarShownOnTouch = false;
            }
            else{
                searchBarShownOnTouch = isHeaderAboveSearchBar();
                searchBarShownOnTouch = isHeaderAboveSearchBar();
            }
        }
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The header takes priority: it grows when the first item is visible and the finger
			// moves down or the header is already open; otherwise the footer is pulled when the
			// last item is visible.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
                float realUpdate = deltaY / PULL_RATIO;
				// Dividing by PULL_RATIO 1.8 makes the header trail the finger; e.g. a 90 pixel
				// move adds 50.
				updateHeaderHeight(realUpdate);
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooterHeight(-deltaY / PULL_RATIO);
			}
			break;
		// Any other action, such as UP or CANCEL, ends the gesture and resets lastY.
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled
						&& header.getVisiableHeight() > getTotalHeaderViewHeight() && !refreshing) {
					refreshing = true;
					header.setState(2);
					if (listener != null) {
						listener.onRefresh();
					}
				}
                else if(!refreshing){
                    // A release that does not start a refresh re-checks the search bar so
                    // resetHeaderHeight can settle on it.
                    searchBarShownOnTouch = isHeaderAboveSearchBar();
                }
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled
						&& footer.getBottomMargin() > FOOTER_TRIGGER_HEIGHT) {
                    triggerLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event still reaches ListView, so normal scrolling and item clicks work alongside the
		// pull handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset turns false once the animation ends; while it runs, each frame sets
		// the header height or footer margin according to scrollTarget and posts another redraw to
		// continue.
		if (scroller.computeScrollOffset()) {
            if(scrollTarget == 0){
                header.setVisiableHeight(scroller.getCurrY());
            }
            else{
                footer.setBottomMargin(scroller.getCurrY());
            }
			postInvalidate();
            invokeXScrolling();
		}
		super.computeScroll();
	}

	/**
	 * Stores the caller's listener instead of registering it, because the list itself stays
	 * registered and forwards each event.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

    /**
     * True when the search bar is enabled and the header shows at least the bar's height.
     */
    private boolean isHeaderAboveSearchBar(){
        return searchBarEnabled && header.getVisiableHeight() >= searchBarHeight;
    }

	/**
	 * Records totalItemCount, which counts header and footer rows too, for the last-position
	 * checks in onTouchEvent.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// send to user's listener
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setXListViewListener(XListViewListener l) {
		listener = l;
	}
    
    public void addBanner(View v){
    	header.addBanner(v);
    }

    public void setSearchBarEnable(boolean enable){
        this.searchBarEnabled = enable;
        if(searchBar != null){
            searchBar.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    public void startRefresh(){
        // Refuses while a touch gesture is in progress, while already refreshing or when pull
        // refresh is off; otherwise calls onRefresh and animates the header open to full height,
        // e.g. from 0 to 100.
        if(!refreshing && lastY == -1 && pullRefreshEnabled){
            searchBarShownOnTouch = isHeaderAboveSearchBar();
            refreshing = true;
            header.setState(2);
            if (listener != null) {
                listener.onRefresh();
            }
            int height = header.getVisiableHeight();
            int finalHeight = getTotalHeaderViewHeight();
            scrollTarget = 0;
            scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
            // trigger computeScroll
            invalidate();
        }
    }

    public void startLoadMore(){
        // Same guards as startRefresh: no drag in progress, not already loading, and pull load
        // enabled.
        if(!loading && lastY == -1 && pullLoadEnabled){
            triggerLoadMore();
        }
    }

    public void setHeaderViewBackgroundColor(int color){
        header.setBackgroundColor(color);
    }

    /**
     * direction > 0 asks whether more content lies below: items remain past the last visible one,
     * or the last child extends past the bottom padding. Otherwise it asks about content above:
     * first position past 0, or the first child above the top padding. Returns false with no
     * children.
     */
    public boolean canScroll(int direction){
        boolean canScroll = false;
        int childCount = getChildCount();
        if(childCount != 0) {
            int firstPos = getFirstVisiblePosition();
            int firstTop = getListPaddingTop();
            //当前listView正在往上滚动
            if (direction > 0) {
                final int bottom = getChildAt(childCount - 1).getBottom();
                canScroll = (childCount + firstPos < getCount()) || (bottom > getHeight() - getListPaddingBottom());
            } else { //当前listView往下滚动
                final int top = getChildAt(0).getTop();
                canScroll = (firstPos > 0) || (top < firstTop);
            }
        }
        return canScroll;
    }

}
