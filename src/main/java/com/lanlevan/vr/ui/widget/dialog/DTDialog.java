package com.lanlevan.vr.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the app's dialogs: a window without a system title on a transparent background, showing
 * one content view. Its width is a share of the screen width and its gravity places it on screen;
 * both are applied each time the dialog starts.
 */
public class DTDialog extends Dialog {
    private float widthPercentage = 0.8f;
    private int gravity = Gravity.CENTER;

    public DTDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before any content is set, which is why it comes ahead
        // of every subclass's setView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own background shape show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Sets the content; views can be looked up with findViewById right after this call.
     */
    public void setView(View view) {
        setContentView(view);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * @param percentage the dialog width as a share of the screen width, e.g. 0.5f for half
     */
    public void setWidthPercentage(float percentage) {
        this.widthPercentage = percentage;
    }

    @Override
    protected void onStart() {
        super.onStart();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        // Both values are read again on every start, so changes made while hidden apply on the
        // next show. A 1080 px wide screen at 0.8 gives 864 px.
        window.setLayout((int) (dm.widthPixels * widthPercentage), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity);
    }
}
