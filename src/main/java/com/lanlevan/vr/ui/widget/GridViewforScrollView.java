/*
 * A GridView that replaces the height spec given by its parent, so it measures to the full height
 * of all its rows instead of a clipped, scrollable height.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewforScrollView extends GridView{
	public GridViewforScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewforScrollView(Context context) {
		super(context);
	}

	public GridViewforScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The incoming height spec becomes AT_MOST with Integer.MAX_VALUE >> 2, which is 536870911.
	 * The shift keeps the size clear of the top two bits, where MeasureSpec stores the mode.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，使GridView在ScrollView中显示全部内容
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
