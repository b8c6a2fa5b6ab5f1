/*
 * Inflates view_dt_setting_item into this RelativeLayout and looks up its five child views once;
 * the setters then change their text or visibility. Nothing is read from the XML attributes beyond
 * what RelativeLayout reads.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;

/**
 * One row of the settings lists: an icon-font image, a title, a detail text on the right, an enter
 * arrow and a bottom line.
 */
public class SettingItem extends RelativeLayout {
    private TextView leftImgText;
    private TextView titleText;
    private TextView detailText;
    private View enterView;
    private View bottomLine;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views to this row, so the lookups
        // below find them; an id missing from the layout leaves its field null.
        View.inflate(context, R.layout.view_dt_setting_item, this);
        leftImgText = (TextView) findViewById(R.id.tv_setting_left_img);
        titleText = (TextView) findViewById(R.id.tv_setting_title);
        detailText = (TextView) findViewById(R.id.tv_setting_detail);
        enterView = findViewById(R.id.iv_setting_enter);
        bottomLine = findViewById(R.id.v_setting_bottom_line);
    }

    /**
     * @param imgId a string of the icon font, e.g. R.string.img_about
     */
    public void setLeftImg(int imgId) {
        // Takes a string resource id because the image is a glyph of an icon font, shown as text.
        leftImgText.setText(imgId);
    }

    public void setLeftImgVisible(boolean visible) {
        // GONE also frees the icon's space in the row.
        leftImgText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(int titleId) {
        titleText.setText(titleId);
    }

    public void setDetail(int detailId) {
        detailText.setText(detailId);
    }

    public void setDetail(String detail) {
        detailText.setText(detail);
    }

    public String getDetailString() {
        return detailText.getText().toString();
    }

    public void setTvEnterVisible(boolean visible) {
        // INVISIBLE keeps the arrow's space, so views laid out relative to it stay in place.
        enterView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBottomLineVisible(boolean visible) {
        // GONE, unlike the arrow, frees the line's space.
        bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
