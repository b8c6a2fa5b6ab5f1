/*
 * Concrete subclass of ActivityCardSetting that inflates activity_card_setting, binds the six view
 * fields by id and connects clicks to the parent's handler methods. onCreate makes this instance's
 * notifier current while super.onCreate runs, registers itself as listener, then sets the layout.
 * Each setContentView overload then notifies, which runs onViewChanged to look up views and attach
 * listeners before baseAfterViews. The static intent methods return an IntentBuilder that launches
 * this class from a Context or from either Fragment type.
 */
package com.lanlevan.vr.ui.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.SettingItem;
import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityCardSetting_
        extends ActivityCardSetting
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. It must run before
        // registerViewChangedListener so the registration lands on this instance's notifier, and
        // the old one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier swap is undone. Going through the overridden
        // setContentView is what triggers onViewChanged.
        setContentView(R.layout.activity_card_setting);
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has set the layout, so findViewById in onViewChanged can
        // find the new views; the other two overloads follow the same order.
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

    public static ActivityCardSetting_.IntentBuilder intent(Context context) {
        return new ActivityCardSetting_.IntentBuilder(context);
    }

    public static ActivityCardSetting_.IntentBuilder intent(Fragment fragment) {
        return new ActivityCardSetting_.IntentBuilder(fragment);
    }

    public static ActivityCardSetting_.IntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new ActivityCardSetting_.IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Platforms before API level 5 do not dispatch onBackPressed themselves, so a first,
        // non-repeated back key press calls it by hand. The key event still goes on to super.
        if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup can return null if the layout lacks that id. Listeners are attached only to
        // views that were found, and baseAfterViews runs last so every field is already bound.
        nameItem = ((SettingItem) hasViews.findViewById(R.id.item_name));
        companyAddressItem = ((SettingItem) hasViews.findViewById(R.id.item_company_address));
        detailAddressItem = ((SettingItem) hasViews.findViewById(R.id.item_detail_address));
        companyNameItem = ((SettingItem) hasViews.findViewById(R.id.item_company_name));
        phoneItem = ((SettingItem) hasViews.findViewById(R.id.item_phone));
        headView = ((CircleImageView) hasViews.findViewById(R.id.civ_head));
        if (detailAddressItem != null) {
            detailAddressItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ActivityCardSetting_.this.editDetailAddress();
                }
            });
        }
        // The head container is not a field, so it is looked up locally just to attach the
        // image-source dialog click.
        View view_rl_head = hasViews.findViewById(R.id.rl_head);
        if (view_rl_head != null) {
            view_rl_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCardSetting_.this.showImageSourceDialog();
                }
            });
        }
        if (companyAddressItem != null) {
            companyAddressItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ActivityCardSetting_.this.chooseCompanyAddress();
                }
            });
        }
        if (phoneItem != null) {
            phoneItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ActivityCardSetting_.this.editPhone();
                }
            });
        }
        if (nameItem != null) {
            nameItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ActivityCardSetting_.this.editName();
                }
            });
        }
        if (companyNameItem != null) {
            companyNameItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ActivityCardSetting_.this.editCompanyName();
                }
            });
        }
        baseAfterViews();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<ActivityCardSetting_.IntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context) {
            super(context, ActivityCardSetting_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment constructors take their context from fragment.getActivity() and keep
            // the fragment so the result is delivered back to it.
            super(fragment.getActivity(), ActivityCardSetting_.class);
            fragment_ = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityCardSetting_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then an Activity
            // context through ActivityCompat. A non-Activity context falls back to plain
            // startActivity, which cannot return a result, so requestCode is lost on that path.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }
    }
}
