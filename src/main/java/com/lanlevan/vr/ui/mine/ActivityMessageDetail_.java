/*
 * Adds extra parsing, view binding and an intent builder to ActivityMessageDetail through the
 * AndroidAnnotations API. onCreate copies the url, title and content extras into the parent's
 * fields before the parent's onCreate runs, then sets the activity_message_detail layout. The
 * setContentView overrides fire the notifier, and onViewChanged binds contentView2 and calls
 * onViewsReady. MessageDetailIntentBuilder's setters write extras under the keys initStatusBar
 * reads, and setIntent re-reads them when the intent is replaced.
 */
package com.lanlevan.vr.ui.mine;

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
import android.widget.TextView;

import com.lanlevan.vr.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityMessageDetail_ extends ActivityMessageDetail
  implements HasViews, OnViewChangedListener
{
  /**
   * These are the same strings as the parent's URL_EXTRA, TITLE_EXTRA and CONTENT_EXTRA, so either
   * set of constants addresses the same extras.
   */
  public static final String CONTENT_KEY = "content";
  public static final String TITLE_KEY = "title";
  public static final String URL_KEY = "url";
  /**
   * Installed as the current notifier only while onCreate registers the listener and runs the
   * parent's onCreate.
   */
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

  public static MessageDetailIntentBuilder intent(Context paramContext)
  {
    return new MessageDetailIntentBuilder(paramContext);
  }

  public static MessageDetailIntentBuilder intent(Fragment paramFragment)
  {
    return new MessageDetailIntentBuilder(paramFragment);
  }

  public static MessageDetailIntentBuilder intent(android.support.v4.app.Fragment paramFragment)
  {
    return new MessageDetailIntentBuilder(paramFragment);
  }

  // Copies the launch extras into the activity's fields
  private void initStatusBar()
  {
    Bundle extras = getIntent().getExtras();
    // With no extras at all, every field keeps its previous value; a key that is present
    // overwrites its field even when it maps to null.
    if (extras != null)
    {
      if (extras.containsKey("url"))
        this.url = extras.getString("url");
      if (extras.containsKey("title"))
        this.title = extras.getString("title");
      if (extras.containsKey("content"))
        this.content = extras.getString("content");
    }
  }

  private void initListener(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    initStatusBar();
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // On SDK levels below 5, a first press (repeat count 0) of key code 4 is sent to
    // onBackPressed, and the parent still receives the event.
    if ((SdkVersionHelper.getSdkInt() < 5) && (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0))
      onBackPressed();
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Order matters here: the swap puts this.notifier in place for registration, and the extras
    // are set before the parent's onCreate. The layout is set last, after the previous notifier is
    // restored, so onViewChanged runs once the content exists.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    initListener(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(R.layout.activity_message_detail);
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // contentView2 stays null if the layout lacks tv_content, and onViewsReady runs regardless.
    this.contentView2 = ((TextView)paramHasViews.findViewById(R.id.tv_content));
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
    // A new intent refreshes the fields; keys missing from it leave the earlier values untouched.
    initStatusBar();
  }

  public static class MessageDetailIntentBuilder extends ActivityIntentBuilder<MessageDetailIntentBuilder>
  {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public MessageDetailIntentBuilder(Context paramContext)
    {
      super(paramContext, ActivityMessageDetail_.class);
    }

    public MessageDetailIntentBuilder(Fragment paramFragment)
    {
      super(paramFragment.getActivity(), ActivityMessageDetail_.class);
      this.fragment = paramFragment;
    }

    public MessageDetailIntentBuilder(android.support.v4.app.Fragment paramFragment)
    {
      super(paramFragment.getActivity(), ActivityMessageDetail_.class);
      this.supportFragment = paramFragment;
    }

    @Override
    public void startForResult(int paramInt)
    {
      // Prefers the support fragment, then the framework fragment, then an Activity context. Any
      // other context gets a plain startActivity without the request code, and option bundles are
      // passed only on SDK 16 and above or through ActivityCompat.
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

    /**
     * The three setters return the builder for chaining and store their strings under the keys
     * read back in initStatusBar.
     */
    public MessageDetailIntentBuilder setContent(String paramString)
    {
      return super.extra("content", paramString);
    }

    public MessageDetailIntentBuilder setTitle(String paramString)
    {
      return super.extra("title", paramString);
    }

    public MessageDetailIntentBuilder setUrl(String paramString)
    {
      return super.extra("url", paramString);
    }
  }
}
