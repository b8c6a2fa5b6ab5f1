/*
 * Bottom menu dialog with two entries and a close button. Tapping scan or local starts the
 * matching activity through its builder and then dismisses the dialog, while close only dismisses.
 * The inflated view is handed to the parent through setView with bottom gravity and a width factor
 * of 1.0f.
 */
package com.lanlevan.vr.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.vr.ui.main_screen.ActivityLocal_;
import com.lanlevan.vr.ui.scanner.ActivityCapture_;

/**
 * 从底部弹出的更多菜单：扫描、本地
 */
public class DTMoreDialog extends DTDialog {
    private Context context;

    public DTMoreDialog(final Context context) {
        super(context);
        this.context = context;
        View rootView = View.inflate(context, R.layout.layout_main_more, null);
        // One listener serves both entries and branches on the clicked view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_scan: {
                        ActivityCapture_.intentBuilder(context).start();
                    }
                    break;
                    case R.id.tv_local: {
                        ActivityLocal_.intentFor(context).start();
                    }
                    break;
                }
                // Dismisses after the switch, so the menu closes whichever entry started its
                // activity.
                DTMoreDialog.this.dismiss();
            }
        };
        rootView.findViewById(R.id.tv_scan).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.tv_local).setOnClickListener(onClickListener);
        TextView tvDisMiss = ViewUtil.findViewById(rootView, R.id.tv_close);
        tvDisMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DTMoreDialog.this.dismiss();
            }
        });
        setView(rootView);
        setGravity(Gravity.BOTTOM);
        setWidthPercentage(1.0f);
    }
}
