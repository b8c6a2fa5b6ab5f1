/*
 * Shows a list across the full screen width, docked at the bottom. setItems shows the strings in a
 * plain one-line adapter and forwards each tap with the dialog, the row view and the position.
 */
package com.lanlevan.vr.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevan.vr.R;

/**
 * 从底部弹出的选项列表，可带标题；点击某项时回调其位置，由调用方决定是否关闭。
 */
public class DTListDialog extends DTDialog {
    private TextView titleText;
    private ListView listView;

    public DTListDialog(Context context) {
        super(context);
        setView(View.inflate(context, R.layout.dialog_dt_list, null));
        titleText = (TextView) findViewById(R.id.tv_dialog_title);
        listView = (ListView) findViewById(R.id.lv_dialog_items);
        // Gravity and width are only stored here and applied to the window in onStart, so setting
        // them in the constructor is enough.
        setGravity(Gravity.BOTTOM);
        setWidthPercentage(1.0f);
    }

    public DTListDialog setTitle(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
        return this;
    }

    public DTListDialog setItems(String[] items, final OnItemClickListener listener) {
        // Calling setItems again replaces both the adapter and the click listener, and position is
        // the index into items because no header is added.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is passed so that the listener can call dismiss on it.
                listener.onItemClick(DTListDialog.this, view, position);
            }
        });
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(DTListDialog dialog, View view, int position);
    }
}
