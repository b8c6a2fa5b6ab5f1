/*
 * Subclass that wires up ActivityCardInfoEdit with the AndroidAnnotations API. It reads
 * editContent and editType from the launching intent, sets the layout, looks up the EditText, and
 * offers an intent builder that writes those extras. Extras are injected in registerViewListener
 * before super.onCreate, and again whenever setIntent replaces the intent. setContentView fires
 * the notifier, so onViewChanged assigns editText and calls baseAfterViews.
 */
package com.lanlevan.vr.ui.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlevan.vr.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityCardInfoEdit_
    extends ActivityCardInfoEdit
    implements HasViews, OnViewChangedListener
{

    /**
     * Same strings as the parent's EXTRA_CONTENT_KEY and EXTRA_TYPE_KEY, so the builder's extras,
     * the injection here and the parent's result intent all share keys.
     */
    public final static String EXTRA_CONTENT_KEY2 = "edit_content";
    public final static String EXTRA_TYPE_KEY2 = "edit_type";
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier lets registerViewListener register this activity with its
        // own notifier. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        {
            registerViewListener(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            setContentView(R.layout.activity_card_info_edit);
        }
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read here, before super.onCreate, so editType and editContent are already set
        // when the views are created.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    public static ActivityCardInfoEditIntentBuilder intent(Context context) {
        return new ActivityCardInfoEditIntentBuilder(context);
    }

    public static ActivityCardInfoEditIntentBuilder intent(Fragment fragment) {
        return new ActivityCardInfoEditIntentBuilder(fragment);
    }

    public static ActivityCardInfoEditIntentBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityCardInfoEditIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5, the back key calls the parent's save-on-back logic only on its first
        // press (repeat count 0). The default key handling still runs afterwards in every case.
        if (SdkVersionHelper.getSdkInt() < 5) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getRepeatCount() == 0) {
                    onBackPressed();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looked up on every content change, before baseAfterViews runs.
        editText = ((EditText) hasViews.findViewById(R.id.et));
        baseAfterViews();
    }

    private void injectExtras() {
        // A missing bundle or key leaves the field unchanged, which on a fresh instance means
        // editType 0 (TYPE_NAME) and editContent null.
        Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey(EXTRA_CONTENT_KEY2)) {
                editContent = args_.getString(EXTRA_CONTENT_KEY2);
            }
            if (args_.containsKey(EXTRA_TYPE_KEY2)) {
                editType = args_.getInt(EXTRA_TYPE_KEY2);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again keeps the fields in step with the new intent; this method
        // changes only the fields, not the views.
        injectExtras();
    }

    public static class ActivityCardInfoEditIntentBuilder
        extends ActivityIntentBuilder<ActivityCardInfoEditIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ActivityCardInfoEditIntentBuilder(Context context) {
            super(context, ActivityCardInfoEdit_.class);
        }

        public ActivityCardInfoEditIntentBuilder(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ActivityCardInfoEdit_.class);
            this.fragment = fragment;
        }

        public ActivityCardInfoEditIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ActivityCardInfoEdit_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment, then an Activity
            // context through ActivityCompat, so the edited text comes back to whichever one
            // started it. A context that is not an Activity can only start the activity, and
            // requestCode is dropped.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }

        /**
         * Puts the current value under the content key; ActivityCardInfoEdit trims it before
         * showing it.
         */
        public ActivityCardInfoEditIntentBuilder withEditContent(String value) {
            return super.extra(EXTRA_CONTENT_KEY2, value);
        }

        /**
         * Puts the field type under the type key; values other than the four TYPE_ constants leave
         * the editor without a title or limit.
         */
        public ActivityCardInfoEditIntentBuilder withEditType(int value) {
            return super.extra(EXTRA_TYPE_KEY2, value);
        }

    }

}
