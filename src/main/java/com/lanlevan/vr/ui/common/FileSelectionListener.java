package com.lanlevan.vr.ui.common;

import java.util.List;

/**
 * 文件选择监听器
 */
public interface FileSelectionListener {

    /**
     * 选择列表发生改变时调用
     * @param c
     */
    void onItemToggled(ToggleFileInfo c);

    /**
     * 选择多项
     * @param collection
     */
    void onItemsToggled(List<ToggleFileInfo> collection);

    /**
     * 取消选择
     * @param c
     */
    void onItemRemoved(ToggleFileInfo c);

    /**
     * 清空所有选择
     */
    void onClearSelection();

    /**
     * 全选
     */
    void onSelectAll();
}
