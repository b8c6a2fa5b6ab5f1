// Stand-in for Android-PullToRefresh's PullToRefreshListView (not on Maven Central): a frame holding
// the ListView. No pull gesture is offered, so a refresh never runs and completing one changes
// nothing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private final ListView listView;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list gets neither the attrs nor an id, unlike the library's list.
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void onRefreshComplete() {
    }
}
