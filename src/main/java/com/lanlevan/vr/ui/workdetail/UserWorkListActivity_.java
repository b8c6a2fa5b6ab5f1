/*
 * Concrete subclass of UserWorkListActivity that fills its annotated fields and click handlers and
 * offers an intent builder. onCreate injects the string resources and the UserInfo extra before
 * the parent onCreate, then sets the layout; each setContentView variant then notifies this
 * instance, which looks up every view, attaches the back, follow and unfollow handlers and calls
 * onViewsReady. The builder puts UserInfo under the key "UserInfo", which injectExtras reads back.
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
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.module.net.user.UserInfo;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserWorkListActivity_ extends UserWorkListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; each setContentView calls it so onViewChanged binds the views right
     * after the layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String EXTRA_USER_INFO_KEY = "UserInfo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier replaces the global one only around injectResources and super.onCreate, so
        // the listener registered inside goes to this instance; the previous notifier is then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Strings and userInfo are set before super.onCreate runs.
        injectResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_user_work_list);
    }

    private void injectResources(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        Resources resources_ = this.getResources();
        creditColon = resources_.getString(R.string.credit_colon);
        workColon = resources_.getString(R.string.work_colon);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static UserWorkListActivityBuilder intentFor(Context context) {
        return new UserWorkListActivityBuilder(context);
    }

    public static UserWorkListActivityBuilder intentFor(Fragment fragment) {
        return new UserWorkListActivityBuilder(fragment);
    }

    public static UserWorkListActivityBuilder intentFor(android.support.v4.app.Fragment supportFragment) {
        return new UserWorkListActivityBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below SDK level 5, and only for a first back press rather than a key repeat, is
        // onBackPressed called directly; the key still goes to super in every case.
        if ((SdkVersionHelper.getSdkInt()< 5)
            && (keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0))
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // View fields become non-null only here, after a setContentView call; before that they
        // stay null.
        backgroundImage = ((ImageView) hasViews.findViewById(R.id.imageview_mine_background));
        registerContainer = hasViews.findViewById(R.id.register_container);
        nameText = ((TextView) hasViews.findViewById(R.id.textview_user_name));
        personDescText = ((TextView) hasViews.findViewById(R.id.textview_person_desc));
        cancelFollowButton = ((TextView) hasViews.findViewById(R.id.button_cancel_follow));
        avatarImage = ((ImageView) hasViews.findViewById(R.id.imageview_avatar));
        followButton = ((TextView) hasViews.findViewById(R.id.button_follow));
        workCountText = ((TextView) hasViews.findViewById(R.id.textview_work_count));
        creditText = ((TextView) hasViews.findViewById(R.id.textview_credit));
        // Each listener is attached only if its view exists in the layout, so a missing id just
        // leaves that handler unwired.
        if (cancelFollowButton!= null) {
            cancelFollowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserWorkListActivity_.this.onUnfollowClick();
                }
            });
        }
        View view_factory = hasViews.findViewById(R.id.button_back);
        if (view_factory!= null) {
            view_factory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserWorkListActivity_.this.initStatusBar();
                }
            });
        }
        if (followButton!= null) {
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserWorkListActivity_.this.initTitleBar();
                }
            });
        }
        // Called after every field and listener above has been set.
        onViewsReady();
    }

    private void injectExtras() {
        // With no extras or no "UserInfo" key, userInfo keeps its previous value, which is null on
        // first creation.
        Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey("UserInfo")) {
                userInfo = ((UserInfo) args_.getParcelable("UserInfo"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so a new intent replaces userInfo; the views are not rebound here.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class UserWorkListActivityBuilder
        extends ActivityIntentBuilder<UserWorkListActivityBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        /**
         * At most one of these is set, by whichever constructor was used; the Context constructor
         * sets neither.
         */
        private Fragment fragment;

        public UserWorkListActivityBuilder(Context context) {
            super(context, UserWorkListActivity_.class);
        }

        public UserWorkListActivityBuilder(Fragment fragment) {
            // The fragment's getActivity() becomes the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), UserWorkListActivity_.class);
            this.fragment = fragment;
        }

        public UserWorkListActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserWorkListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Launch target in order: support fragment, then framework fragment, then an Activity
            // context. A plain Context has no way to get a result, so it just starts the activity
            // and the request code is dropped; before JELLY_BEAN the launch options are dropped as
            // well.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public UserWorkListActivityBuilder withUserInfo(UserInfo userInfo) {
            // Uses the same "UserInfo" key that injectExtras reads.
            return super.extra(EXTRA_USER_INFO_KEY, userInfo);
        }

    }

}
