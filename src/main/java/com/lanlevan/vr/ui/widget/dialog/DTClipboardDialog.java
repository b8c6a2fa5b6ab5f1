/*
 * Builds a dialog from the clipboard layout and keeps its four views. The setters write straight
 * into those views and return this so calls can be chained.
 */
package com.lanlevan.vr.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 剪贴板中识别出作品时的提示：作品封面、作者与标题，以及“关闭”和“立即观看”。
 */
public class DTClipboardDialog extends DTDialog {
    private ImageView coverImage;
    private TextView descText;
    private View closeView;
    private View watchView;

    public DTClipboardDialog(Context context) {
        super(context);
        // The content must be set before the findViewById calls below, because they search the
        // dialog's content view.
        setView(View.inflate(context, R.layout.dialog_dt_clipboard, null));
        coverImage = (ImageView) findViewById(R.id.iv_dialog_img);
        descText = (TextView) findViewById(R.id.tv_dialog_desc);
        closeView = findViewById(R.id.iv_dialog_close);
        watchView = findViewById(R.id.btn_dialog_watch);
    }

    /**
     * @param url the cover image address, loaded by the image loader
     */
    public DTClipboardDialog setImage(String url) {
        // The image loader fetches the image asynchronously, so the cover can appear after the
        // dialog is already showing.
        ImageLoader.getInstance().displayImage(url, coverImage);
        return this;
    }

    public DTClipboardDialog updataDesc(CharSequence desc) {
        descText.setText(desc);
        return this;
    }

    /**
     * These listeners are the only click handling on the two views and neither closes the dialog,
     * so each listener has to dismiss it itself.
     */
    public DTClipboardDialog setOnCloseListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
        return this;
    }

    public DTClipboardDialog setOnWatchListener(View.OnClickListener listener) {
        watchView.setOnClickListener(listener);
        return this;
    }
}
