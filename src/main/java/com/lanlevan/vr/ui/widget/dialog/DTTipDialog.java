/*
 * Inflates one layout with a title, a message and two buttons, and sends both button taps through
 * a single handler. That handler dismisses the dialog first and then looks up the listener for the
 * tapped button. Listeners are read from fields at tap time, so they can be set or replaced at any
 * point before a tap. Subclasses in this package use the package-private message and
 * button-visibility setters.
 */
package com.lanlevan.vr.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlevan.vr.R;

/**
 * Asks the user one question with a negative and a positive button. A tapped button closes the
 * dialog and then calls its listener, if one is set.
 */
public class DTTipDialog extends DTDialog {
    private TextView titleText;
    private TextView messageText;
    private Button negativeButton;
    private Button positiveButton;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    public DTTipDialog(Context context) {
        super(context);
        setView(View.inflate(context, R.layout.dialog_dt_tip, null));
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        messageText = (TextView) findViewById(R.id.tv_dialog_message);
        negativeButton = (Button) findViewById(R.id.btn_dialog_negative);
        positiveButton = (Button) findViewById(R.id.btn_dialog_positive);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets a listener show this dialog again or open
                // another one without this handler closing it afterwards.
                dismiss();
                // Any view other than the positive button selects the negative listener, and only
                // the negative button shares this handler.
                View.OnClickListener listener = v == positiveButton ? positiveListener : negativeListener;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        negativeButton.setOnClickListener(onClickListener);
        positiveButton.setOnClickListener(onClickListener);
    }

    /**
     * The title row stays hidden until a title is set.
     */
    @Override
    public void setTitle(int titleId) {
        // Resolves the resource and delegates to the CharSequence overload, so both ways of
        // setting a title show the title row.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    public DTTipDialog updataMessage(int messageId) {
        messageText.setText(messageId);
        return this;
    }

    /**
     * Package-private: outside code sets the message through a resource id, while subclasses in
     * this package may pass any text.
     */
    DTTipDialog updataMessage(CharSequence message) {
        messageText.setText(message);
        return this;
    }

    public DTTipDialog setPositiveText(int textId) {
        positiveButton.setText(textId);
        return this;
    }

    public DTTipDialog setNegativeText(int textId) {
        negativeButton.setText(textId);
        return this;
    }

    public DTTipDialog setOnPositiveClickListener(View.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public DTTipDialog setOnNegativeClickListener(View.OnClickListener listener) {
        negativeListener = listener;
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes up no space in the layout.
     */
    void setNegativeVisible(boolean visible) {
        negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
