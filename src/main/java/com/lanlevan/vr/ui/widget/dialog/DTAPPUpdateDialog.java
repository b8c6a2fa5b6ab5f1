/*
 * Turns the shared tip dialog into an update prompt. The constructor relabels both buttons, and
 * the setters fill the title and message and return this so calls can be chained.
 */
package com.lanlevan.vr.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.lanlevan.vr.R;

/**
 * 新版本提示：标题为新版本号，正文为更新说明。必须更新时没有“以后再说”按钮，返回键和点击外部也不能关闭。
 */
public class DTAPPUpdateDialog extends DTTipDialog {

    public DTAPPUpdateDialog(Context context) {
        super(context);
        setPositiveText(R.string.update_now);
        setNegativeText(R.string.update_later);
    }

    public DTAPPUpdateDialog setUpdateVersion(String version) {
        // The version is passed as a format argument into the update_new_version string, and
        // setting a title also makes the title row visible.
        setTitle(getContext().getString(R.string.update_new_version, version));
        return this;
    }

    public DTAPPUpdateDialog setUpdateMsg(String msg) {
        updataMessage(msg);
        return this;
    }

    /**
     * Overridden only to narrow the return type, so chained calls keep this class.
     */
    @Override
    public DTAPPUpdateDialog setOnPositiveClickListener(View.OnClickListener listener) {
        super.setOnPositiveClickListener(listener);
        return this;
    }

    @Override
    public DTAPPUpdateDialog setOnNegativeClickListener(View.OnClickListener listener) {
        super.setOnNegativeClickListener(listener);
        return this;
    }

    public DTAPPUpdateDialog setIsMust(boolean isMust) {
        setNegativeVisible(!isMust);
        setCancelable(!isMust);
        return this;
    }
}
