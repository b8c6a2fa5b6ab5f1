/*
 * Empty-state screen with a create button that opens an image picker under
 * REQUEST_CODE_CREATE_PANO. When that request returns OK with a non-empty list of image URIs, the
 * result's extras are passed to the pano editor, and the host activity finishes.
 */
package com.lanlevan.vr.ui.editer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.common.PlaybackLauncher;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pano_manager_empty)
public class FragmentPanoEmpty extends BaseFragment {
    /**
     * 选择照片及启动ActivityPanoEditor时使用的请求码。
     */
    public static final int REQUEST_CODE_CREATE_PANO = 110;

    @ViewById(R.id.tv_empty)
    TextView emptyText;

    @ViewById(R.id.tv_create_pano)
    TextView createPanoText;

    @Override
    protected void initViews() {
        super.initViews();

        emptyText.setTextColor(getColorById(R.color.color_999999));
        createPanoText.setTextColor(getColorById(R.color.color_3a3a3a));
    }

    @Click(R.id.tv_create_pano)
    void onCreatePanoClicked() {
        PlaybackLauncher.pickImages(getContext(), REQUEST_CODE_CREATE_PANO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, other request codes, a null intent or an empty URI list all leave the
        // screen as it is.
        if (requestCode == REQUEST_CODE_CREATE_PANO &&
                resultCode == Activity.RESULT_OK &&
                data != null) {
            ArrayList<Uri> uriList = data.getParcelableArrayListExtra("extra_data");
            if (uriList != null && !uriList.isEmpty()) {
                // The picker's extras, including the URI list, are copied onto the editor intent
                // unchanged and sent with the same request code.
                ActivityPanoEditor_.intent(this)
                        .extras(data)
                        .startForResult(REQUEST_CODE_CREATE_PANO);
                finishActivity();
            }
        }
    }
}
