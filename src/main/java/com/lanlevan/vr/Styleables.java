package com.lanlevan.vr;

/**
 * 自定义控件的属性数组，下标顺序即调用方 TypedArray 读取的顺序（属性 id 须递增）
 */
public final class Styleables {

    /**
     * This DTMenuItem differs from StyleIds.Styleable.DTMenuItem: index 0 is src here but textSize
     * there.
     */
    public static final class ViewStyles {
        /** 0 图标, 1 标题 */
        public static final int[] DTMenuItem = {android.R.attr.src, android.R.attr.text};
        /** 0 图标, 1 标题 */
        public static final int[] MineActionButton = {R.attr.mineActionIcon, R.attr.mineActionTitle};
        /** 0 背景, 1 标题 */
        public static final int[] MineOverFragmentHeaderView = {R.attr.mineHeaderBackground, R.attr.mineHeaderTitle};
    }
}
