// Stand-in for recyclerview-swipe 1.0.x's OnItemMoveListener: long-press drags and swipe-aways.
package com.yanzhenjie.recyclerview.swipe.touch;

public interface OnItemMoveListener {
    /** Returns whether the move was taken (the item changes place). */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
