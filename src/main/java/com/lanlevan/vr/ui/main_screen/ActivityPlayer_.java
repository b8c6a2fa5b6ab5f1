/*
 * Extends ActivityPlayer with launch and view-binding plumbing from the AndroidAnnotations API.
 * onCreate copies the xmlPath and type extras into the parent's fields before the parent's
 * onCreate runs, then sets the activity_local_player layout. Every setContentView variant fires
 * the notifier, so onViewChanged looks up the player fragment and hands control to onViewsReady.
 * PlayerIntentBuilder builds the launching intent and writes its extras under the same keys that
 * initStatusBar reads back.
 */
package com.lanlevan.vr.ui.main_screen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.workdetail.PlayerFragment;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityPlayer_ extends ActivityPlayer
  implements HasViews, OnViewChangedListener
{
  /**
   * These constants equal the literal keys used by initStatusBar and the builder setters, so
   * callers can name the extras without repeating the strings.
   */
  public static final String TYPE_KEY = "type";
  public static final String XML_PATH_KEY = "xmlPath";
  /**
   * onCreate installs this notifier as the current one, so this activity's listener registers with
   * it, and the setContentView overrides fire it.
   */
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public static PlayerIntentBuilder intent(Context context)
  {
    return new PlayerIntentBuilder(context);
  }

  public static PlayerIntentBuilder intent(Fragment fragment)
  {
    return new PlayerIntentBuilder(fragment);
  }

  public static PlayerIntentBuilder intent(android.support.v4.app.Fragment fragment)
  {
    return new PlayerIntentBuilder(fragment);
  }

  // Copies the launch extras into the activity's fields
  private void initStatusBar()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      if (extras.containsKey("xmlPath"))
        this.xmlPath = extras.getString("xmlPath");
      if (extras.containsKey("type"))
        this.type = extras.getInt("type");
    }
  }

  /**
   * Registers this activity with whichever notifier is currently installed, which onCreate
   * arranges to be this.notifier, then copies the extras.
   */
  private void initListener(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    initStatusBar();
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // On SDK levels below 5, key code 4 on its first press (repeat count 0) is routed to
    // onBackPressed; the event still reaches the parent either way.
    if ((SdkVersionHelper.getSdkInt() < 5) && (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // The previous notifier is saved and ours is installed for the registration and the parent's
    // onCreate, then the old one is restored. setContentView comes last so the views exist when
    // onViewChanged runs.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    initListener(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(R.layout.activity_local_player);
  }

  private android.support.v4.app.Fragment findFragment(int id)
  {
    return getSupportFragmentManager().findFragmentById(id);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // The fragment is looked up through the support fragment manager by its layout id; the cast
    // assumes the fragment there is a PlayerFragment.
    this.playerFragment = ((PlayerFragment)findFragment(R.id.fragment_player));
    onViewsReady();
  }

  @Override
  public void setContentView(int paramInt)
  {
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

  @Override
  public void setIntent(Intent paramIntent)
  {
    super.setIntent(paramIntent);
    // Re-reading the extras lets a replacement intent update xmlPath and type; a key absent from
    // the new intent leaves its old field value in place.
    initStatusBar();
  }

  public static class PlayerIntentBuilder extends ActivityIntentBuilder<PlayerIntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public PlayerIntentBuilder(Context paramContext)
    {
      super(paramContext, ActivityPlayer_.class);
    }

    public PlayerIntentBuilder(Fragment paramFragment)
    {
      super(paramFragment.getActivity(), ActivityPlayer_.class);
      this.fragment = paramFragment;
    }

    public PlayerIntentBuilder(android.support.v4.app.Fragment paramFragment)
    {
      super(paramFragment.getActivity(), ActivityPlayer_.class);
      this.supportFragment = paramFragment;
    }

    @Override
    public void startForResult(int paramInt)
    {
      // The launch target is chosen in order: support fragment, framework fragment, Activity
      // context, then any other context. Options are passed only on SDK 16 and above or through
      // ActivityCompat, and a non-Activity context uses plain startActivity, so no request code
      // reaches it.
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

    public PlayerIntentBuilder setType(int paramInt)
    {
      return super.extra("type", paramInt);
    }

    public PlayerIntentBuilder setXmlPath(String paramString)
    {
      return super.extra("xmlPath", paramString);
    }
  }
}
