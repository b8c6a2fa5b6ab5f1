/*
 * Activity subclass that adds view-injection plumbing around WelcomeActivity. During
 * super.onCreate it installs its own OnViewChangedNotifier so registrations go to it, then
 * restores the previous notifier and sets the layout. Every setContentView variant then notifies
 * listeners, which leads to onViewChanged and baseAfterViews. IntentBuilder starts this screen
 * from a context, a framework fragment or a support fragment.
 */
package com.lanlevan.vr;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomeActivity_ 
		extends WelcomeActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this activity's notifier only for the span of super.onCreate, then puts the
		// previous global notifier back, so nested or later activities are not affected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		registerViewChangedListener(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Set after the notifier is restored; the override below notifies this activity's own
		// notifier, which calls onViewChanged.
		setContentView(R.layout.activity_welcome);
	}

	private void registerViewChangedListener(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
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

	public static IntentBuilder intentBuilder(Context context) {
		return new IntentBuilder(context);
	}

	public static IntentBuilder intentBuilder(Fragment fragment) {
		return new IntentBuilder(fragment);
	}

	public static IntentBuilder intentBuilder(android.support.v4.app.Fragment
			supportFragment) {
		return new IntentBuilder(supportFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before API level 5 the platform does not call onBackPressed, so the first, non-repeated
		// Back press is routed to it here; the key event still goes to super afterwards.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Runs on every setContentView notification, so baseAfterViews runs again if the content
		// view is replaced.
		baseAfterViews();
	}
	
	public static class IntentBuilder 
			extends ActivityIntentBuilder<IntentBuilder> {

		private Fragment fragment;
		private android.support.v4.app.Fragment supportFragment;

		public IntentBuilder(Context context) {
			super(context, WelcomeActivity_.class);
		}

		/**
		 * Uses the fragment's activity as the context, so the fragment must be attached when the
		 * builder is created.
		 */
		public IntentBuilder(Fragment fragment) {
			super(fragment.getActivity(), WelcomeActivity_.class);
			this.fragment = fragment;
		}

		public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
			super(supportFragment.getActivity(), WelcomeActivity_.class);
			this.supportFragment = supportFragment;
		}

		/**
		 * Tries the support fragment first, then the framework fragment, then an Activity context;
		 * a plain Context cannot receive a result, so it just starts the activity and requestCode
		 * is dropped.
		 */
		@Override
		public void startForResult(int requestCode) {
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode, lastOptions);
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult((Activity) context, intent, requestCode,
						lastOptions);
			} else {
				context.startActivity(intent, lastOptions);
			}
		}
	}

}
