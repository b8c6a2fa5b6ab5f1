/*
 * Subclass of FindFragment that inflates fragment_find, binds its annotated view fields and click
 * handlers, and then runs initViews. onCreate registers it with a private notifier, and
 * onCreateView keeps the root view. onViewCreated then fires the notifier, which calls
 * onViewChanged, and every lookup goes through findViewById against that stored root.
 */
package com.lanlevan.vr.ui.main.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindFragmentBinder extends FindFragment implements HasViews, OnViewChangedListener {
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  private View rootView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this instance's notifier during super.onCreate makes the static registration in
    // registerListener attach to viewNotifier. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
    registerListener(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so any binding done at those times
    // comes out null.
    return (rootView == null ? null : rootView.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      // Inflates the layout itself when the superclass supplies no view; it is not attached here,
      // which leaves adding it to container to the fragment manager.
      rootView = inflater.inflate(R.layout.fragment_find, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Cleared before super so later lookups cannot reach a stale view tree.
    rootView = null;
    super.onDestroyView();
  }

  private void registerListener(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewNotifier.notifyViewChanged(this);
  }

  public static FindFragmentBuilder create() {
    return new FindFragmentBuilder();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    viewPager = ((DTViewPager) hasViews.findViewById(R.id.viewPager));
    secondPage = ((TextView) hasViews.findViewById(R.id.secondPage));
    firstPage = ((TextView) hasViews.findViewById(R.id.firstPage));
    View view_iv_menu_more = hasViews.findViewById(R.id.iv_menu_more);
    // The null checks let a layout that lacks one of these views skip its handler instead of
    // failing.
    if (secondPage != null) {
      secondPage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FindFragmentBinder.this.selectHelpTab();
        }
      });
    }
    if (firstPage != null) {
      firstPage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FindFragmentBinder.this.selectSampleTab();
        }
      });
    }
    if (view_iv_menu_more != null) {
      view_iv_menu_more.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          FindFragmentBinder.this.showMoreMenu();
        }
      });
    }
    // Runs only after every field and listener is bound, since initViews dereferences them.
    initViews();
  }

  public static class FindFragmentBuilder extends FragmentBuilder<FindFragmentBuilder, FindFragment> {

    @Override
    public FindFragment build() {
      // Returns this subclass rather than a plain FindFragment so the bindings above take effect,
      // with arguments taken from the builder.
      FindFragmentBinder fragment_ = new FindFragmentBinder();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
