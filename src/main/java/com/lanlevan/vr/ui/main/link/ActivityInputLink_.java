/*
 * Concrete activity behind ActivityInputLink: it sets the activity_input_link layout, binds the
 * input field and cancel button, and offers an intent builder for starting the screen. Each
 * setContentView variant fires the private notifier, whose callback onViewChanged binds the views
 * and then calls baseAfterViews. The nested builder starts the activity from a context, a platform
 * fragment or a support fragment. A result request goes to whichever of those it was built with.
 */
package com.lanlevan.vr.ui.main.link;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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

public final class ActivityInputLink_ extends ActivityInputLink implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration must happen while viewNotifier is the current notifier, so the listener lands
    // on this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    registerListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after super.onCreate, so view binding happens only once base creation has finished.
    setContentView(R.layout.activity_input_link);
  }

  private void registerListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after every content change rebinds the fields to the new view tree.
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewNotifier.notifyViewChanged(this);
  }

  public static ActivityInputLinkBuilder intentBuilder(Context context) {
    return new ActivityInputLinkBuilder(context);
  }

  public static ActivityInputLinkBuilder intentBuilder(Fragment fragment) {
    return new ActivityInputLinkBuilder(fragment);
  }

  public static ActivityInputLinkBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
    return new ActivityInputLinkBuilder(supportFragment);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // onBackPressed arrived in API level 5, so on older levels a first, non-repeated back press is
    // routed to it by hand. The event still goes on to super.
    if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    inputField = ((EditText) hasViews.findViewById(R.id.et));
    View view_tv_cancel = hasViews.findViewById(R.id.tv_cancel);
    if (view_tv_cancel != null) {
      view_tv_cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ActivityInputLink_.this.onClickCancel();
        }
      });
    }
    // Called last, after the input field and cancel handler are bound.
    baseAfterViews();
  }

  public static class ActivityInputLinkBuilder extends ActivityIntentBuilder<ActivityInputLinkBuilder> {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public ActivityInputLinkBuilder(Context context) {
      super(context, ActivityInputLink_.class);
    }

    public ActivityInputLinkBuilder(Fragment fragment) {
      // Takes the fragment's activity as the context, so the fragment must be attached when the
      // builder is made.
      super(fragment.getActivity(), ActivityInputLink_.class);
      fragment_ = fragment;
    }

    public ActivityInputLinkBuilder(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), ActivityInputLink_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public void startForResult(int requestCode) {
      // Prefers the support fragment, then the platform fragment, so the result returns to that
      // fragment. The context is used only when neither was given.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive a result, so the activity starts plainly and
            // requestCode is dropped.
            context.startActivity(intent, lastOptions);
          }
        }
      }
    }
  }
}
