package com.lanlevan.vr.ui.widget.recylcerview;

import android.content.Context;
import android.util.AttributeSet;

import com.lanlevan.vr.ui.widget.XRecycleView.XRecyclerView;

/**
 * Pull-to-refresh and load-more list whose grid shows every collectionCount-th item (the first,
 * then one in collectionCount) across the full width.
 */
public class RecyclerViewHeadAndFootMoreBase extends XRecyclerView {
    private int collectionCount;

    public RecyclerViewHeadAndFootMoreBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    @Override
    protected int getSpanSize(int dataPosition, int spanCount) {
        // With collectionCount 5, items 0, 5 and 10 take the full row. A value of 0 or less leaves
        // every item one span wide.
        return collectionCount > 0 && dataPosition % collectionCount == 0 ? spanCount : 1;
    }
}
