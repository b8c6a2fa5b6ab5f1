/*
 * Sets up the player screen. On creation it keeps the display on, builds a FragmentPlayer_ that
 * takes the launching intent's extras as its arguments, and places it in the R.id.fragment
 * container. It also gives the right title-bar menu item an icon font and a size read from
 * resources.
 */
package com.lanlevan.vr.ui.player;

import android.os.Bundle;
import android.view.WindowManager;

import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.BaseFragment;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Fullscreen;

@SuppressWarnings("ALL")
@EActivity(R.layout.activity_player)
@Fullscreen
public class ActivityPlayer extends ActivityBase {
    public   final static String PLAYER_DATA_KEY = "playerData";

    BaseFragment fragment;

    @Override
    protected boolean configIsShowRightMemuItem(DTMenuItem rightMenu) {
        rightMenu.setIsUseIconFont(true).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.titlebar_iconfont_right_textSize));
        return true;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fragment=FragmentPlayer_.builder().build();
        // The fragment gets these extras directly, so any arguments set on it earlier are replaced
        // by them.
        Bundle args=getIntent().getExtras();
        fragment.setArguments(args);
        replaceFragment(fragment, R.id.fragment);
    }
}
