/*
 * Shows the pano info screen: it sets the title and places a FragmentEditTitle, built with this
 * activity's intent extras as its arguments, into the LinearLayout container.
 */
package com.lanlevan.vr.ui.editer;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_pano_info_edit)
public class ActivityPanoInfoEdit extends ActivityBase {

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(R.string.pano_info);

        FragmentEditTitle fragment = (FragmentEditTitle) FragmentEditTitle_.builder()
                .arg(getIntent().getExtras())
                .build();

        replaceFragment(fragment, R.id.LinearLayout);
    }
}
