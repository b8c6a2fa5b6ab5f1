/*
 * Wraps the caller's adapter so that position 0 is the refresh header and the last position is the
 * footer. getDataPosition, the grid span lookup and the divider decoration undo this one-item
 * shift. A drag down at the top grows the header; releasing it past refreshHeight calls onRefresh.
 * Coming to rest with the footer position in view calls onLoadMore. The flags refreshing,
 * loadingData and noMore stop each callback from firing again until the caller reports back.
 */
package com.lanlevan.vr.ui.widget.XRecycleView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.view.XListView.XListViewHeader;
import com.lanlevan.vr.ui.widget.FootCountView;

/**
 * RecyclerView with a pull-down refresh header and a load-more footer around the caller's adapter.
 * Load-more fires once when the list comes to rest at its end, and not again until the caller
 * reports the load finished (loadMoreComplete, refreshComplete, setNoMore or reset).
 */
public class XRecyclerView extends RecyclerView {
    /**
     * Types at the bottom of the int range stay clear of the small view types adapters usually
     * return.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * The header grows by half the finger's movement.
     */
    private static final float DRAG_RATE = 2f;

    /**
     * One header view and one footer view, reused because the wrapped adapter has exactly one
     * position for each.
     */
    private final XListViewHeader refreshHeader;
    private final FootCountView footView;
    /**
     * 60 dp in pixels: the pull height at which a release starts a refresh, and the height the
     * header keeps while refreshing. The footer's minimum height is two thirds of it (40 dp).
     */
    private final int refreshHeight;
    /**
     * Visible header height in pixels; setHeaderHeight keeps it at 0 or above.
     */
    private int headerHeight;
    /**
     * Raw y of the last touch event, or -1 between gestures.
     */
    private float lastY = -1;

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    /**
     * True from onLoadMore until the caller reports the load finished.
     */
    private boolean loadingData;
    private boolean noMore;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        refreshHeader = new XListViewHeader(context);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footView = new FootCountView(context, null);
        footView.setGravity(android.view.Gravity.CENTER);
        footView.setMinHeight(refreshHeight * 2 / 3);
        footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hidden until a load-more starts or no-more is set.
        footView.setVisibility(View.GONE);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            footView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a refresh as if the user had pulled, when pull-to-refresh is on and a listener is set.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshComplete();
        } else if (pullRefreshEnabled && loadingListener != null && !this.refreshing) {
            startRefresh();
        }
    }

    /**
     * Ends a refresh; it also ends any load-more and clears the no-more state.
     */
    public void refreshComplete() {
        refreshing = false;
        refreshHeader.setState(XListViewHeader.STATE_NORMAL);
        setHeaderHeight(0);
        // Goes through setNoMore, which also hides the footer.
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingData = false;
        if (!noMore) {
            // The footer hides unless no-more has been set; in that case it keeps showing its
            // no-more text.
            setFooter(false, FootCountView.FootState.NOMORE);
        }
    }

    /**
     * With no more to load, the footer says so and load-more no longer fires.
     */
    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        // The footer shows only when loading more is also enabled; e.g. setNoMore(true) with
        // loading-more off sets the flag but leaves the footer hidden.
        setFooter(noMore && loadingMoreEnabled, FootCountView.FootState.NOMORE);
    }

    public void reset() {
        refreshComplete();
    }

    /**
     * The position in the caller's adapter of a child of parent, or -1 for the refresh header and
     * the footer; for other RecyclerViews the child's adapter position.
     */
    public static int getDataPosition(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (parent instanceof XRecyclerView && position != NO_POSITION) {
            int count = parent.getAdapter().getItemCount();
            // E.g. a caller adapter of 3 items gives a wrapped count of 5: positions 0 and 4 are
            // the header and footer, and 1 to 3 map to 0 to 2.
            return position == 0 || position == count - 1 ? NO_POSITION : position - 1;
        }
        return position;
    }

    /**
     * How many grid columns the item at dataPosition of the caller's adapter takes.
     */
    protected int getSpanSize(int dataPosition, int spanCount) {
        // Each item takes one column by default; subclasses override this to widen items. The
        // header and footer never reach it.
        return 1;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Every adapter is wrapped, so getAdapter returns the WrapAdapter and its counts include
        // the two extra positions.
        super.setAdapter(new WrapAdapter(adapter));
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
            // The header and footer span the whole row, so they sit above and below the grid
            // instead of in a cell.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanCount = gridLayoutManager.getSpanCount();
                    int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
                    if (position == 0 || position == count - 1) {
                        return spanCount;
                    }
                    // Shifted by one so the override sees the caller's own position.
                    return XRecyclerView.this.getSpanSize(position - 1, spanCount);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the list's own scrolling would move a local y
                // under the finger.
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down starts from its own y, so its delta is 0.
                if (lastY == -1) {
                    lastY = e.getRawY();
                }
                // E.g. a 30 px finger move changes the header by 15 px.
                float deltaY = (e.getRawY() - lastY) / DRAG_RATE;
                lastY = e.getRawY();
                // A downward pull opens the header only at the top; once it is open, upward moves
                // shrink it as well.
                if (pullRefreshEnabled && !refreshing && isOnTop() && (deltaY > 0 || headerHeight > 0)) {
                    setHeaderHeight(headerHeight + (int) deltaY);
                    refreshHeader.setState(headerHeight >= refreshHeight ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    if (headerHeight > 0) {
                        // The pull moves the header, not the list.
                        return false;
                    }
                }
                break;
            default:
                // UP, CANCEL and every other action end the gesture.
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && headerHeight > 0) {
                    // A release at or past the threshold starts a refresh; otherwise the header
                    // closes to 0.
                    if (headerHeight >= refreshHeight && loadingListener != null) {
                        startRefresh();
                    } else {
                        refreshHeader.setState(XListViewHeader.STATE_NORMAL);
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // Reached when the header took none of the move, so the list scrolls as usual.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checking only on idle means a fling triggers at most once, after it stops. Each flag
        // blocks a second load while one is pending, after no-more, or during a refresh.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingData || noMore || refreshing || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // getItemCount is the wrapped count, so the footer position must be in view; e.g. 20
        // caller items give 22 positions, and the last visible position must reach 21.
        if (layoutManager.getChildCount() > 0
                && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            // Set before the listener runs, so a scroll event during the call cannot start a
            // second load.
            loadingData = true;
            setFooter(true, FootCountView.FootState.REFRESHING);
            loadingListener.onLoadMore();
        }
    }

    private boolean isOnTop() {
        // The header must be attached and its top not above the list's top, meaning the list is
        // scrolled fully up.
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= 0;
    }

    private void startRefresh() {
        refreshing = true;
        refreshHeader.setState(XListViewHeader.STATE_LOADING);
        // The header stays open at refreshHeight while the caller loads.
        setHeaderHeight(refreshHeight);
        // Both callers check that loadingListener is set before coming here.
        loadingListener.onRefresh();
    }

    private void setHeaderHeight(int height) {
        // Clamped at 0, so a long upward drag closes the header without going negative.
        headerHeight = Math.max(height, 0);
        refreshHeader.setVisiableHeight(headerHeight);
    }

    private void setFooter(boolean visible, FootCountView.FootState state) {
        footView.setFootState(state);
        if (state == FootCountView.FootState.REFRESHING) {
            // The dots start moving only after a second; until then show them still.
            footView.setText(getResources().getString(R.string.foot_view_refreshing, "..."));
        }
        footView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Holder for the header and footer, which have nothing to bind.
     */
    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The caller's adapter with the refresh header before its items and the footer after them;
     * changes the caller reports are passed on shifted by the header.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Passes each change of the caller's adapter on, shifted by one for the header;
            // without this, the caller's notify calls would not reach this list.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Each moved item is sent as its own move; e.g. 2 items from 3 to 7 send 4 to
                    // 8 and 5 to 9.
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + 1 + i, toPosition + 1 + i);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Two extra positions for the header and footer, counted even while either is hidden.
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            // The caller's view types pass through unchanged, so they must differ from the two
            // reserved types.
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only caller positions are bound, shifted back by one.
            if (position > 0 && position < getItemCount() - 1) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
