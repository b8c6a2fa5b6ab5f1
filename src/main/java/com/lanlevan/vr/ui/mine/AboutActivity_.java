/*
 * Adds launching and view binding to AboutActivity through the AndroidAnnotations API. onCreate
 * installs a private notifier, registers this activity with it, runs the parent's onCreate and
 * then sets the activity_about layout. The setContentView overrides fire the notifier.
 * onViewChanged then binds the version text, wires the welcome-page click to initStatusBar and
 * calls onViewsReady. AboutIntentBuilder builds the launching intent; this activity reads no
 * extras.
 */
package com.lanlevan.vr.ui.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.vr.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_ extends AboutActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public static AboutIntentBuilder intent(Context paramContext)
  {
    return new AboutIntentBuilder(paramContext);
  }

  public static AboutIntentBuilder intent(Fragment paramFragment)
  {
    return new AboutIntentBuilder(paramFragment);
  }

  public static AboutIntentBuilder intent(android.support.v4.app.Fragment paramFragment)
  {
    return new AboutIntentBuilder(paramFragment);
  }

  private void initListener(Bundle paramBundle)
  {
    // Registration goes to the notifier that is currently installed, which onCreate has just set
    // to this.notifier.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Below SDK level 5, key code 4 with repeat count 0 also calls onBackPressed before the parent
    // handles the key.
    if ((SdkVersionHelper.getSdkInt() < 5) && (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // The saved notifier is put back once the parent's onCreate returns; setting the layout
    // afterwards triggers onViewChanged through this.notifier.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    initListener(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(R.layout.activity_about);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    this.versionText = ((TextView)paramHasViews.findViewById(R.id.textview_version));
    View localView = paramHasViews.findViewById(R.id.textview_welcome_page);
    // A layout without the welcome-page view simply gets no click handler, and versionText is left
    // null if its id is missing.
    if (localView != null)
      localView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          AboutActivity_.this.initStatusBar();
        }
      });
    onViewsReady();
  }

  @Override
  public void setContentView(int paramInt)
  {
    // Each setContentView variant notifies after the parent has set the content, so findViewById
    // can reach the new views.
    super.setContentView(paramInt);
    this.notifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.notifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    this.notifier.notifyViewChanged(this);
  }

  public static class AboutIntentBuilder extends ActivityIntentBuilder<AboutIntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public AboutIntentBuilder(Context paramContext)
    {
      super(paramContext, AboutActivity_.class);
    }

    public AboutIntentBuilder(Fragment paramFragment)
    {
      super(paramFragment.getActivity(), AboutActivity_.class);
      this.fragment = paramFragment;
    }

    public AboutIntentBuilder(android.support.v4.app.Fragment paramFragment)
    {
      super(paramFragment.getActivity(), AboutActivity_.class);
      this.supportFragment = paramFragment;
    }

    @Override
    public void startForResult(int paramInt)
    {
      // Starts through the support fragment, then the framework fragment, then an Activity
      // context, and falls back to plain startActivity on any other context, where the request
      // code is dropped. Options are passed only on SDK 16 and above or via ActivityCompat.
      if (this.supportFragment != null)
      {
        this.supportFragment.startActivityForResult(this.intent, paramInt);
      }
      else if (this.fragment != null)
      {
        if (Build.VERSION.SDK_INT >= 16)
        {
          this.fragment.startActivityForResult(this.intent, paramInt, this.lastOptions);
        }
        else
        {
          this.fragment.startActivityForResult(this.intent, paramInt);
        }
      }
      else if ((this.context instanceof Activity))
      {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, paramInt, this.lastOptions);
      }
      else if (Build.VERSION.SDK_INT >= 16)
      {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      else
      {
        this.context.startActivity(this.intent);
      }
    }
  }
}
