/*
 * A comment list that sizes itself to show every row. setCommentInfos wraps the comments in a
 * CommentAdapter and sets the list height to the sum of its rows, and dispatchTouchEvent returns
 * false so the list takes no touches.
 */
package com.lanlevan.vr.ui.worklist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanlevan.vr.data.bean.CommentInfo;

import java.util.ArrayList;

public class WorkCommentsListView extends ListView{
    private CommentAdapter commentAdapter;

    public WorkCommentsListView(Context context) {
        super(context);
    }

    public WorkCommentsListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WorkCommentsListView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCommentInfos(ArrayList<CommentInfo> commentInfos){
        // Each call builds a new adapter, so the height is recomputed afterwards for the new row
        // count.
        commentAdapter = new CommentAdapter(this.getContext(),commentInfos);
        setAdapter(commentAdapter);
        setListViewHeightBasedOnChildren(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means neither the list nor its rows receive
        // touches, so scrolling and row clicks do not happen here.
        return false;
    }

    /**
     * MEASURE_SPEC(限制方式)+size(具体数值)
     * UNSPECIFIED(不限制),EXACTLY(精确的)，AT_MOST(大部分的)
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, and the height is left unchanged.
        if (listAdapter == null) {

            return;
        }

        // Row heights are summed here, then one divider per gap is added; e.g. 3 rows of 100 px
        // with 2 px dividers give 300 + 2 * 2 = 304 px. The list must already have layout params.
        int totalHeight = 0;
        // 获取listview的每一个item
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh with no recycled view and measured with measure(0, 0),
            // UNSPECIFIED in both directions, so it reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            // 获取item的高度和
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // 获取listview的布局参数
        android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight + listView.getDividerHeight()
                * (listAdapter.getCount() - 1);
        // 设置参数
        listView.setLayoutParams(params);
    }
}
