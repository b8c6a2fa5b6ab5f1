// Stand-in for recyclerview-swipe 1.0.x's SwipeMenuRecyclerView: a RecyclerView whose rows open a
// right-hand menu (see SwipeMenuAdapter), with optional long-press drag and swipe-away of rows.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

/**
 * Touching another row does not close an already open menu in this stub, whereas the library's
 * list closes the previously opened row first.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator menuCreator;
    private OnSwipeMenuItemClickListener menuItemClickListener;
    private OnItemMoveListener itemMoveListener;
    private boolean longPressDragEnabled;
    private boolean itemViewSwipeEnabled;
    private ItemTouchHelper touchHelper;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
        passMenus();
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
        passMenus();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        passMenus();
    }

    private void passMenus() {
        if (getAdapter() instanceof SwipeMenuAdapter) {
            ((SwipeMenuAdapter<?>) getAdapter()).setMenus(menuCreator, menuItemClickListener);
        }
    }

    /** Closes whichever row's menu is open. */
    public void smoothCloseMenu() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SwipeMenuLayout && ((SwipeMenuLayout) getChildAt(i)).isMenuOpen()) {
                ((SwipeMenuLayout) getChildAt(i)).smoothCloseMenu();
            }
        }
    }

    /** Opens the right-hand menu of the row at this adapter position, closing any other. */
    public void smoothOpenRightMenu(int position) {
        smoothCloseMenu();
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null && holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).smoothOpenRightMenu();
        }
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
        attachTouchHelper();
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        itemViewSwipeEnabled = enabled;
        attachTouchHelper();
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        itemMoveListener = listener;
    }

    private void attachTouchHelper() {
        if (touchHelper != null) {
            return;
        }
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                boolean horizontal = getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
                int along = horizontal ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int across = horizontal ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(along, across);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return longPressDragEnabled;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return itemViewSwipeEnabled;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                return itemMoveListener != null
                        && itemMoveListener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (itemMoveListener != null) {
                    itemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
                }
            }
        });
        touchHelper.attachToRecyclerView(this);
    }
}
