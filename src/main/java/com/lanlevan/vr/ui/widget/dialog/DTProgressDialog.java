package com.lanlevan.vr.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.vr.R;

/**
 * Progress spinner with a tip. While the dialog is cancelable it shows a cancel button, which
 * cancels it like the back key does (the cancel listener is called).
 */
public class DTProgressDialog extends DTDialog {
    private TextView tipText;
    private View cancelButton;

    public DTProgressDialog(Context context) {
        super(context);
        setView(View.inflate(context, R.layout.dialog_dt_progress, null));
        tipText = (TextView) findViewById(R.id.tv_dialog_tip);
        cancelButton = findViewById(R.id.btn_dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the cancel listener runs just as it does for the
                // back key.
                cancel();
            }
        });
    }

    public DTProgressDialog setTip(String tip) {
        tipText.setText(tip);
        return this;
    }

    public DTProgressDialog setTip(int tipId) {
        tipText.setText(tipId);
        return this;
    }

    /**
     * Keeps the button in step with cancelability; before the first call, its visibility comes
     * from the layout.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelButton.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
