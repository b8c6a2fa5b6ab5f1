/*
 * Full-screen player screen that plays a local file described by an XML path. start2 launches it
 * through ActivityPlayer_ with the path and a type int as extras. setUpViews turns those extras
 * into a PlaySourceInfo at FAST quality and hands it, with the path, to the PlayerFragment in the
 * layout.
 */
package com.lanlevan.vr.ui.main_screen;

import android.content.Context;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.PlaySourceInfo;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.ui.workdetail.PlayerFragment;
import com.lanlevan.vr.ui2.ActivityBase;
import com.lanlevan.module.app.TitleBarContainer;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;

@EActivity(R.layout.activity_local_player)
public class ActivityPlayer extends ActivityBase {
    @FragmentById(R.id.fragment_player)
    PlayerFragment playerFragment;

    /**
     * Filled from the Intent extras that start2 puts under EXTRA_XML_PATH and EXTRA_TYPE.
     */
    @Extra(EXTRA_XML_PATH)
    String xmlPath;
    @Extra(EXTRA_TYPE)
    int type;


    public static final String EXTRA_XML_PATH = "xmlPath";
    public static final String EXTRA_TYPE = "type";

    @Override
    protected boolean isStatusBarHidden() {
        return true;
    }

    @Override
    protected void setUpViews() {
        // The int is the MediaType value sent by ActivityLocal, converted through
        // PlaySourceType.valueOf.
        PlaySourceInfo.PlaySourceType sourceType = PlaySourceInfo.PlaySourceType.valueOf(type);
        PlaySourceInfo playSourceInfo = PlaySourceInfo.createPlaySourceInfoForLocal(xmlPath, sourceType);

        playSourceInfo.setVideoQuality(WorkInfo.VideoQuality.FAST);

        playerFragment.setPlaySourceInfo(playSourceInfo);
        // The fragment gets the XML path twice: once inside the PlaySourceInfo and once directly.
        playerFragment.setLocalXmlPath(xmlPath);
    }

    /**
     * The caller passes the int from MediaType.getValue().
     */
    public static void start2(Context context, String xmlPath, int type) {
        ActivityPlayer_.intent(context).extra(EXTRA_XML_PATH, xmlPath).extra(EXTRA_TYPE, type).start();
    }

    @Override
    protected boolean isToolbarVisible(TitleBarContainer titleBarContainer) {
        return false;
    }
}
