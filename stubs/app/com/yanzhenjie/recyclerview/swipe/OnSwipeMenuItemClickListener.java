// Stand-in for recyclerview-swipe 1.0.x's OnSwipeMenuItemClickListener: a tap on a menu item.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
