/*
 * Shows the saved-pano confirmation screen. The back item reads as close, and a visible finish
 * item closes the screen. Tapping the see-now text loads the saved pano by column id and hands it
 * to the player. Every outcome of that tap finishes the activity, whether playback starts or the
 * source cannot be loaded.
 */
package com.lanlevan.vr.ui.editer;

import android.view.View;
import android.widget.TextView;

import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.PanoDataManager;
import com.lanlevan.vr.data.bean.PanoJson;
import com.lanlevan.vr.libs.GsonUtil;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.common.PlaybackLauncher;
import com.lanlevan.vr.ui.player.PlaySourceInfo;
import com.player.data.ManagerData;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_scene_saved)
public class ActivityPanoSavedSuccess extends ActivityBase {
    @Override
    protected void initViews() {
        super.initViews();
        setTitle(R.string.save_success);
        getBackArrowMenuItem().setText(R.string.img_close);
        getRightMemuItem()
                .setText(R.string.finish)
                .setIsUseIconFont(false)
                .setTextColor(getColorById(R.color.color_007aff))
                .setVisibility(View.VISIBLE);

        TextView tv = (TextView) findViewById(R.id.tv);
        tv.setTextColor(getColorById(R.color.color_666666));

        TextView tvSeeNow = (TextView) findViewById(R.id.tv_seeNow);
        tvSeeNow.setTextColor(getColorById(R.color.color_3a3a3a));
    }

    @Override
    protected void onRightMenuItemClicked(DTMenuItem item) {
        super.onRightMenuItemClicked(item);
        // Closing is the whole action of the finish item, after the base class handles the click.
        finish();
    }

    /**
     * 在这里直接打开刚保存的全景进行播放。
     */
    @Click(R.id.tv_seeNow)
    void onSeeNowClicked() {
        long[] columnIndexArray = getIntent().getLongArrayExtra("extra_column_index");
        // Only the first element is used. A missing extra falls back to column 0, and an array
        // that is present must hold at least one element.
        long columnIndex = columnIndexArray == null ? 0 : columnIndexArray[0];

        PanoJson pj = PanoDataManager.get().getPanoJsonByColumnId(columnIndex);
        if (pj != null) {
            // The stored JSON string is parsed into the player's data. A null result is handled
            // like a missing pano: an error toast, then finish.
            ManagerData data = GsonUtil.createFromJsonString(pj.getJsonStr(), ManagerData.class);
            if (data != null) {
                PlaySourceInfo info = new PlaySourceInfo();
                info.setLocation(PlaySourceInfo.SourceLocation.Local);
                info.setSourceType(PlaySourceInfo.MediaType.Collection);
                info.setManagerData(data);

                String creator = pj.getScenesName();
                info.setCreator(creator);

                long columnId = pj.getColumnId();
                // The column id is used as the file name in decimal form, so column 42 gives "42".
                info.setFileName("" + columnId);

                PlaybackLauncher.startPlayer(this, info);
                // Finishing after the player starts keeps this confirmation screen out of the back
                // stack behind playback.
                finish();
            } else {
                showToastById(R.string.error_source);
                finish();
            }
        } else {
            showToastById(R.string.error_source);
            finish();
        }
    }
}
