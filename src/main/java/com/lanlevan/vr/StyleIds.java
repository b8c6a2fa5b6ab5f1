package com.lanlevan.vr;

/**
 * 自定义控件的属性数组，下标顺序即调用方 TypedArray 读取的顺序（属性 id 须递增）
 */
public final class StyleIds {

    /**
     * The framework ids in DTMenuItem already rise in the listed order, so a new attribute goes
     * where its id fits, not at the end.
     */
    public static final class Styleable {
        /** 0 textSize, 1 textColor, 2 src, 3 text (同 R.styleable.DTMenuItem) */
        public static final int[] DTMenuItem = {
                android.R.attr.textSize, android.R.attr.textColor, android.R.attr.src, android.R.attr.text};
        /** 0 enableSwap */
        public static final int[] DTViewPager = {R.attr.enableSwap};
        /** 0 是否使用字体图标, 1 中心图片 */
        public static final int[] IconFontTextView = {R.attr.iconFontUse, R.attr.iconFontCenterImage};
        /** 0 页数 */
        public static final int[] PoniterView = {R.attr.pageCount};
    }
}
