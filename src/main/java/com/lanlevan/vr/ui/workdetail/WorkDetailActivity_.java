/*
 * Fills the fields of WorkDetailActivity around its own setup. onCreate first reads dimensions, a
 * color, the WorkInfo extra and saved values, then runs the parent's onCreate, then sets the
 * layout. Setting the layout triggers the binding of views, click handlers and the player
 * fragment, which ends in onViewsReady. Three values survive recreation: they are written after
 * the parent's state and read back before the parent's onCreate runs. The nested builder makes the
 * launching Intent, with the work as a parcelable extra, and starts it from a context or from
 * either kind of fragment.
 */
package com.lanlevan.vr.ui.workdetail;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.ui.view.DownloadStateImageView;
import com.lanlevan.vr.ui.view.StarsImageView;
import com.lanlevan.vr.ui.view.WorkModeImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the resources, the WorkInfo extra, the saved state, the views, the clicks
 * and the player fragment into WorkDetailActivity; start it through intent(...), or by the
 * qumeng://collection?id=N link.
 */
public final class WorkDetailActivity_ extends WorkDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra key shared by injectExtras_ and the builder's workInfo method.
     */
    public final static String WORK_INFO_EXTRA = "WorkInfo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while init_ and the parent's onCreate run, so
        // listeners registered during them go to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent's onCreate, so the extras and saved values are already in the
        // fields when onViewChanged and onViewsReady run.
        setContentView(R.layout.activity_work_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        playerMinHeight = resources_.getDimensionPixelOffset(R.dimen.work_detail_player_view_min_height);
        infoContainerTopPadding = resources_.getDimensionPixelOffset(R.dimen.work_detail_info_container_toppadding);
        authorLayoutTopMargin = resources_.getDimensionPixelOffset(R.dimen.work_detail_author_layout_topmargin);
        authorLayoutTopMarginLarge = resources_.getDimensionPixelOffset(R.dimen.work_detail_author_layout_topmargin2);
        contentContainerBackground = resources_.getColor(R.color.work_detail_content_container_background);
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so the views are bound however the layout is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WorkDetailActivity_.IntentBuilder_ intent(Context context) {
        return new WorkDetailActivity_.IntentBuilder_(context);
    }

    public static WorkDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WorkDetailActivity_.IntentBuilder_(fragment);
    }

    public static WorkDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WorkDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 the first Back press, not its repeats, goes to onBackPressed; the
        // key is passed on to the parent in every case.
        if (((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK)) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // Written after the parent's state; the keys must match those in
        // restoreSavedInstanceState_.
        bundle_.putString("positionLabel", positionLabel);
        bundle_.putInt("infoContainerHeight", infoContainerHeight);
        bundle_.putInt("scrollOffset", scrollOffset);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first launch has no bundle and keeps the field defaults; a missing int key reads as 0.
        if (savedInstanceState == null) {
            return;
        }
        positionLabel = savedInstanceState.getString("positionLabel");
        infoContainerHeight = savedInstanceState.getInt("infoContainerHeight");
        scrollOffset = savedInstanceState.getInt("scrollOffset");
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        registerContainer = hasViews.findViewById(R.id.register_container);
        commonFragmentContainer = hasViews.findViewById(R.id.common_fragment_container);
        detailInfoContainer = hasViews.findViewById(R.id.detail_info_container);
        actionBarView = hasViews.findViewById(R.id.work_detail_action_bar);
        authorInfoContainer = hasViews.findViewById(R.id.work_author_info_container);
        starsImage = ((StarsImageView) hasViews.findViewById(R.id.imageview_workstar));
        avatarImage = ((ImageView) hasViews.findViewById(R.id.imageview_avatar));
        authorNameText = ((TextView) hasViews.findViewById(R.id.textview_work_author_name));
        workModeImage = ((WorkModeImageView) hasViews.findViewById(R.id.imageview_worktype));
        titleText = ((TextView) hasViews.findViewById(R.id.textview_work_title));
        childTitleText = ((TextView) hasViews.findViewById(R.id.textview_child_work_title));
        descContainer = hasViews.findViewById(R.id.work_desc_container);
        descText = ((TextView) hasViews.findViewById(R.id.textview_work_desc));
        infoRadioGroup = ((RadioGroup) hasViews.findViewById(R.id.radiogroup_relative_info));
        infoContainerView = ((WorkDetailInfoContainerView) hasViews.findViewById(R.id.detail_info_container));
        likeImage = ((ImageView) hasViews.findViewById(R.id.imageview_like));
        downloadImage = ((DownloadStateImageView) hasViews.findViewById(R.id.imageview_download));
        // Each lookup is null-checked, so a layout without one of these views leaves its handler
        // unset.
        if (authorInfoContainer != null) {
            authorInfoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkDetailActivity_.this.onAuthorInfoClick();
                }
            });
        }
        View view_imageview_fire = hasViews.findViewById(R.id.imageview_fire);
        if (view_imageview_fire != null) {
            view_imageview_fire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkDetailActivity_.this.initStatusBar();
                }
            });
        }
        if (likeImage != null) {
            likeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkDetailActivity_.this.initTitleBar();
                }
            });
        }
        if (downloadImage != null) {
            downloadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkDetailActivity_.this.onDownloadClick();
                }
            });
        }
        View view_imageview_infomation = hasViews.findViewById(R.id.imageview_infomation);
        if (view_imageview_infomation != null) {
            view_imageview_infomation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WorkDetailActivity_.this.onInfoClick();
                }
            });
        }
        // The player fragment is looked up after the views are bound and before onViewsReady, so
        // onViewsReady can use it.
        playerFragment = ((PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_player));
        onViewsReady();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(WORK_INFO_EXTRA)) {
                // The extra is read only when its key is present, so an intent without it leaves
                // workInfo as it was.
                workInfo = extras_.getParcelable(WORK_INFO_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so workInfo follows a replaced intent.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<WorkDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WorkDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the launch context, and the fragment is kept so the
            // result goes back to it.
            super(fragment.getActivity(), WorkDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WorkDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then an Activity
            // context; only these can receive a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // A platform fragment takes launch options only from API 16 (Jelly Bean);
                    // below that the options are dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat passes the options on where the platform supports them.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot get a result, so this is a
                        // plain start and requestCode goes unused.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public WorkDetailActivity_.IntentBuilder_ workInfo(WorkInfo workInfo) {
            // Stores the work as a parcelable extra under WORK_INFO_EXTRA, which injectExtras_
            // reads back.
            return super.extra(WORK_INFO_EXTRA, workInfo);
        }
    }
}
