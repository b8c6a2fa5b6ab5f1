package com.lanlevan.vr.application;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message dialog with one OK button: with(context).setMessage(msg).setNoCancel(true).build().show().
 * With noCancel, back and outside touches do not close it; only OK does.
 */
public class MessageDialogBuilder {
    private final Context context;
    private String message;
    private boolean noCancel;

    private MessageDialogBuilder(Context context) {
        this.context = context;
    }

    public static MessageDialogBuilder with(Context context) {
        return new MessageDialogBuilder(context);
    }

    public MessageDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialogBuilder setNoCancel(boolean noCancel) {
        this.noCancel = noCancel;
        return this;
    }

    public AlertDialog build() {
        // setCancelable(false) blocks back and outside touches. The null listener means OK only
        // closes the dialog. The context must be able to show a window, such as an Activity.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(!noCancel)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
