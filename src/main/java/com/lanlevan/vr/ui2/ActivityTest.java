/*
 * Test screen whose layout is placed into ActivityBase's content area. Clicking its test button
 * sets the download-state image to Downloading, and the status bar strip stays shown.
 */
package com.lanlevan.vr.ui2;

import android.widget.Button;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.DownloadState;
import com.lanlevan.vr.ui.view.DownloadStateImageView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_test)
public class ActivityTest extends ActivityBase {
    @ViewById(R.id.imageview_download)
    DownloadStateImageView downloadImage;

    @ViewById(R.id.bt_test)
    Button testButton;

    @Override
    protected void setUpViews() {
    }

    /**
     * Bound to the button by ActivityTest_ in onViewChanged.
     */
    @Click(R.id.bt_test)
    void onTestClick() {
        downloadImage.setWorkMode(DownloadState.Downloading);
    }

    @Override
    protected boolean isStatusBarHidden() {
        return false;
    }

}
