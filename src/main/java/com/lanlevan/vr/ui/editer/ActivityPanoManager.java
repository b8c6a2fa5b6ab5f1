/*
 * Shows the user's saved panos. The list from PanoDataManager goes to a FragmentPanoManager under
 * "extra_data", or an empty-state fragment is shown when there are none. Activity results are
 * forwarded to whichever of the two fragments was created.
 */
package com.lanlevan.vr.ui.editer;

import android.content.Intent;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.PanoDataManager;
import com.lanlevan.vr.data.bean.PanoJson;
import com.lanlevan.vr.ui.ActivityBase;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_pano_manager)
public class ActivityPanoManager extends ActivityBase {

    FragmentPanoManager panoFragment;
    FragmentPanoEmpty emptyFragment;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(R.string.mine_pano);

        ArrayList<PanoJson> panoJsons = PanoDataManager.get()
                .getDataPanoList();

        if (panoJsons == null || panoJsons.isEmpty()) {//显示空状态
            showEmptyState();
        } else {
            panoFragment = (FragmentPanoManager) FragmentPanoManager_.builder()
                    .arg("extra_data", panoJsons)
                    .build();

            replaceFragment(panoFragment,R.id.contentView);
        }
    }

    public void showEmptyState() {
        emptyFragment = FragmentPanoEmpty_.builder()
                .buildFragment();

        replaceFragment(emptyFragment, R.id.contentView);
    }

    /**
     * The empty fragment takes precedence once it exists, because this activity never clears
     * either field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (emptyFragment != null) {
            emptyFragment.onActivityResult(requestCode, resultCode, data);

        } else if (panoFragment != null) {
            panoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
