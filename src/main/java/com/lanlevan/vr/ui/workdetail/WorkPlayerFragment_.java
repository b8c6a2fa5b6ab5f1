/*
 * Extends PlayerFragment with the lifecycle wiring that makes it a working screen. During onCreate
 * it reads layout dimensions and restores saved fields. onCreateView supplies the
 * fragment_work_player layout when the parent returns none. onViewCreated then fires the
 * view-changed notifier, which calls back into onViewChanged to bind every widget field, attach
 * click and seek listeners, and finally run afterViews. onSaveInstanceState and restoreState write
 * and read the same eight fields under matching keys, and reloadDelayed defers the parent's reload
 * by one second on the main thread.
 */
package com.lanlevan.vr.ui.workdetail;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.PlaySourceInfo;
import com.lanlevan.vr.ui.widget.DTPanoPlayerSurfaceView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkPlayerFragment_ extends PlayerFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while it is the current notifier; onViewCreated later uses
     * it to call onViewChanged on this fragment.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    private View rootView;

    /**
     * Bound to the main looper, so the delayed reload below runs on the UI thread whichever thread
     * calls reloadDelayed.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the registration inside init_ lands in
        // it; the previous notifier is put back afterwards so registrations by other objects are
        // not mixed in.
        OnViewChangedNotifier previousNotifier =
            OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // init_ runs before super.onCreate, so the dimensions and restored fields are already set
        // when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so every lookup returns
        // null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A root view from the parent wins; the layout is inflated only when the parent returns
        // null, and is not attached because the fragment manager adds it to the container itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_work_player, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes findViewById return null once the view hierarchy is torn down,
        // so the old views are not held past their lifetime.
        rootView = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is non-null here because init_ is only called from onCreate. Each value is
        // the dimension resource converted to whole pixels.
        Resources resources_ = this.getActivity().getResources();
        titleBarTopPaddingLand = resources_.getDimensionPixelOffset(R.dimen.work_detail_title_bar_toppadding_land);
        subworksTopPadding = resources_.getDimensionPixelOffset(R.dimen.work_player_subworks_container_toppadding);
        subworksTopPaddingLand = resources_.getDimensionPixelOffset(R.dimen.work_player_subworks_container_toppadding_land);
        playBarBottomMarginLand = resources_.getDimensionPixelOffset(R.dimen.work_detail_play_bar_bottommargin_land);
        menuButtonSelectLeftPadding = resources_.getDimensionPixelOffset(R.dimen.work_detail_btn_menu_leftpadding_select);
        playBarBottomMargin = resources_.getDimensionPixelOffset(R.dimen.work_detail_play_bar_bottommargin);
        playerContainerLeftMargin = resources_.getDimensionPixelOffset(R.dimen.work_player_container_leftmargin);
        menuButtonLeftPadding = resources_.getDimensionPixelOffset(R.dimen.work_detail_btn_menu_leftpadding);
        titleBarTopPadding = resources_.getDimensionPixelOffset(R.dimen.work_detail_title_bar_toppadding);
        // Runs after the dimensions are read, so saved values, when present, overwrite the field
        // defaults before the parent's onCreate sees them.
        restoreState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so the parent's setup finishes first; the notifier then calls
        // onViewChanged, whose lookups go through findViewById on rootView.
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static WorkPlayerFragment_.PlayerFragmentBuilder builder() {
        return new WorkPlayerFragment_.PlayerFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is absent from the layout, and a cast throws
        // ClassCastException if the id belongs to a view of another type.
        backButton = (ImageView) hasViews.findViewById(R.id.imageview_back);
        seekBarContainer = (RelativeLayout) hasViews.findViewById(R.id.seekbar_play_container);
        playerSurfaceView = (DTPanoPlayerSurfaceView) hasViews.findViewById(R.id.player_surface_view);
        subworksList = (ListView) hasViews.findViewById(R.id.listview_subworks);
        playTitleBar = (RelativeLayout) hasViews.findViewById(R.id.play_title_bar);
        playerSurfaceContainer = hasViews.findViewById(R.id.player_surface_view_container);
        loadingProgress = (ProgressBar) hasViews.findViewById(R.id.progressbar_loading);
        playerContainer = (WorkPlayerContainerView) hasViews.findViewById(R.id.work_player_container);
        tipContainer = (RelativeLayout) hasViews.findViewById(R.id.rl_container_tip);
        playButton = (ImageView) hasViews.findViewById(R.id.imageview_play);
        menuButton = (ImageView) hasViews.findViewById(R.id.imageview_menu);
        gyroButton = (ImageView) hasViews.findViewById(R.id.imageview_gyro);
        menuButtonContainer = hasViews.findViewById(R.id.view_menu_button_container);
        qualityButton = (Button) hasViews.findViewById(R.id.bt_quality);
        vrModeButton = (ImageView) hasViews.findViewById(R.id.imageview_vrmode);
        subworksContainer = hasViews.findViewById(R.id.subworks_container);
        fullscreenButton = (ImageView) hasViews.findViewById(R.id.iv_fullscreen);
        seekBar = (SeekBar) hasViews.findViewById(R.id.seekbar_play);

        // Listeners are attached only to widgets that were found, so a layout lacking one of these
        // ids leaves that action unwired.
        if (menuButton != null) {
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkPlayerFragment_.this.onMenuClick();
                }
            });
        }
        if (qualityButton != null) {
            qualityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkPlayerFragment_.this.onQualityClick();
                }
            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkPlayerFragment_.this.onBackClick();
                }
            });
        }
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkPlayerFragment_.this.onFullscreenClick();
                }
            });
        }
        if (playButton != null) {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkPlayerFragment_.this.onPlayClick();
                }
            });
        }
        if (vrModeButton != null) {
            vrModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkPlayerFragment_.this.onVrModeClick();
                }
            });
        }
        if (gyroButton != null) {
            gyroButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkPlayerFragment_.this.onGyroClick();
                }
            });
        }
        // The seek bar is looked up again by the same id; only the start and end of a touch drag
        // are forwarded.
        View view_ = hasViews.findViewById(R.id.seekbar_play);
        if (view_ != null) {
            ((SeekBar) view_).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Empty, so progress changes, including those made while dragging, are not
                // forwarded; the parent learns the final position in onSeekBarStopTracking.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    WorkPlayerFragment_.this.onSeekBarStartTracking(seekBar);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    WorkPlayerFragment_.this.onSeekBarStopTracking(seekBar);
                }
            });
        }
        // Runs last, once every widget field and listener above is in place.
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key string must match the one read in restoreState; if the two sides differ, that
        // field is lost on recreation.
        outState.putInt("mCurWorkSceneIndex", curWorkSceneIndex);
        outState.putParcelable("mPlaySourceInfo", playSourceInfo);
        outState.putInt("mRestoreSeekTime", restoreSeekTime);
        outState.putBoolean("mGyroManualChanged", gyroManualChanged);
        outState.putSerializable("mRestoreVideoPlayStatus", restoreVideoPlayStatus);
        outState.putBoolean("mGyroEnable", gyroEnable);
        outState.putSerializable("mPortaitExpandStatus", portraitExpandStatus);
        outState.putBoolean("mVRModeEnable", vrModeEnable);
    }

    private void restoreState(Bundle savedInstanceState) {
        // The bundle is null on a first creation, which leaves every field at its initial value.
        if (savedInstanceState!= null) {
            // A missing key yields 0, false or null, depending on the getter.
            curWorkSceneIndex = savedInstanceState.getInt("mCurWorkSceneIndex");
            playSourceInfo = (PlaySourceInfo) savedInstanceState.getParcelable("mPlaySourceInfo");
            restoreSeekTime = savedInstanceState.getInt("mRestoreSeekTime");
            gyroManualChanged = savedInstanceState.getBoolean("mGyroManualChanged");
            restoreVideoPlayStatus = (VideoPlayer.VideoPlayStatus) savedInstanceState.getSerializable("mRestoreVideoPlayStatus");
            gyroEnable = savedInstanceState.getBoolean("mGyroEnable");
            portraitExpandStatus = (WorkDetailInfoContainerView.PortraitExpandStatus) savedInstanceState.getSerializable("mPortaitExpandStatus");
            vrModeEnable = savedInstanceState.getBoolean("mVRModeEnable");
        }
    }

    @Override
    public void reloadDelayed() {
        // Wraps the parent's reloadDelayed in a further 1000 ms post; each call schedules its own
        // run, and nothing here cancels an earlier one.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WorkPlayerFragment_.super.reloadDelayed();
            }
        }, 1000);
    }

    public static class PlayerFragmentBuilder extends FragmentBuilder {

        @Override
        public Object build() {
            // The generic build returns the same kind of instance as newInstance.
            return newInstance();
        }

        public PlayerFragment newInstance() {
            WorkPlayerFragment_ fragment_ = new WorkPlayerFragment_();
            // args is the bundle held by the FragmentBuilder base class, handed over as the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
