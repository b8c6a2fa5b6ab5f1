/*
 * Turns the shared tip dialog into a delete confirmation. It relabels only the positive button, so
 * the negative label comes from the layout, and it routes both button taps to one listener object
 * that receives this dialog.
 */
package com.lanlevan.vr.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import com.lanlevan.vr.R;

/**
 * 删除确认对话框：取消 / 删除。
 */
public class DTDeleleDialog extends DTTipDialog {

    public DTDeleleDialog(Context context) {
        super(context);
        setPositiveText(R.string.dialog_delete);
    }

    /**
     * Takes a string resource id for the message, not text.
     */
    public DTDeleleDialog setText(int textId) {
        updataMessage(textId);
        return this;
    }

    /**
     * Replaces any positive or negative listener set earlier. The listener must not be null,
     * because each wrapper calls it on a tap.
     */
    public DTDeleleDialog setOnButtonClickedListener(final OnButtonClickedListener listener) {
        setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPostiveButtonClicked(DTDeleleDialog.this);
            }
        });
        setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegativeButtonClicked(DTDeleleDialog.this);
            }
        });
        return this;
    }

    /**
     * Only the delete button must be handled; the dialog has already closed when either is called.
     */
    public static abstract class OnButtonClickedListener {
        public abstract void onPostiveButtonClicked(DTDeleleDialog dialog);

        public void onNegativeButtonClicked(DTDeleleDialog dialog) {
        }
    }
}
