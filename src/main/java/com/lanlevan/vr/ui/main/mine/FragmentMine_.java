/*
 * Connects the "mine" screen fragment to its layout. onCreate registers this object as a
 * view-change listener on a private notifier. onCreateView inflates fragment_mine when the parent
 * supplies no view and keeps it as rootView. onViewCreated fires the notifier, so onViewChanged
 * can look up child views, store them in the parent's fields, attach click handlers and then call
 * initViews. findViewById searches only rootView, so lookups succeed between onCreateView and
 * onDestroyView and return null outside that window. FragmentMineBuilder creates instances and
 * copies the builder's arguments onto each new fragment.
 */
package com.lanlevan.vr.ui.main.mine;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentMine_ extends FragmentMine implements HasViews, OnViewChangedListener {

    /**
     * Root of the inflated layout. It is set in onCreateView, cleared in onDestroyView, and is the
     * only tree that findViewById searches.
     */
    private View rootView;
    /**
     * Per-fragment notifier that holds this fragment as its listener. onViewCreated fires it each
     * time a view hierarchy is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes our notifier the current one, so the static registration in
        // registerListener lands on it. Restoring the previous notifier after super.onCreate
        // confines that redirection to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returning null instead of throwing lets the null checks in onViewChanged skip absent
        // views. Before onCreateView or after onDestroyView, every lookup yields null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence. fragment_mine is inflated only when the
        // parent returns null, with attachToRoot false because the fragment manager attaches the
        // view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so findViewById stops returning views from the destroyed
        // hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set rootView, so the lookups that onViewChanged makes
        // through findViewById find the children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentMine_.FragmentMineBuilder createBuilder() {
        return new FragmentMine_.FragmentMineBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null when its id is missing from the layout. A view of a different class
        // carrying that id raises ClassCastException here.
        appBarLayout = ((AppBarLayout) hasViews.findViewById(R.id.appbar));
        topTitleView = ((TextView) hasViews.findViewById(R.id.tv_top_title));
        coordinatorLayout = ((CoordinatorLayout) hasViews.findViewById(R.id.dtCoordLayout));
        alphaTitleLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_alpha_title));
        avatarView = ((CircleImageView) hasViews.findViewById(R.id.civ));
        collapsingToolbar = ((CollapsingToolbarLayout) hasViews.findViewById(R.id.collapsing_toolbar));
        topImageView = ((CircleImageView) hasViews.findViewById(R.id.iv_top_img));
        shareView = ((ImageView) hasViews.findViewById(R.id.iv_share));
        myCardSetLayout = ((LinearLayout) hasViews.findViewById(R.id.myCardSet));
        indicatorLayout = ((LinearLayout) hasViews.findViewById(R.id.indicatorLay));
        phoneView = ((TextView) hasViews.findViewById(R.id.tv_tel));
        nameView = ((TextView) hasViews.findViewById(R.id.tv_name));
        addressView = ((TextView) hasViews.findViewById(R.id.tv_address));
        firstPageView = ((TextView) hasViews.findViewById(R.id.firstPage));
        viewPager = ((DTViewPager) hasViews.findViewById(R.id.viewPager));
        scrollerView = ((ImageView) hasViews.findViewById(R.id.scroller));
        secondPageView = ((TextView) hasViews.findViewById(R.id.secondPage));
        companyNameView = ((TextView) hasViews.findViewById(R.id.tv_companyName));
        myCardInfoLayout = ((LinearLayout) hasViews.findViewById(R.id.myCardInfo));
        {
            // Each click binding is guarded, so a layout without that id gets no handler instead
            // of a NullPointerException.
            View view = hasViews.findViewById(R.id.iv_share);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentMine_.this.openShare();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.secondPage);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentMine_.this.selectOnlineTab();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.firstPage);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentMine_.this.selectLocalTab();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.scroller);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentMine_.this.collapseAppBar();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btnSetCard);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentMine_.this.openCardSetting();
                    }
                });
            }
        }
        {
            // Both the top image and the circular avatar lead to openSettings.
            View view = hasViews.findViewById(R.id.iv_top_img);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentMine_.this.openSettings();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.civ);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentMine_.this.openSettings();
                    }
                });
            }
        }
        // Called last, so every field bound above is already set when initViews uses it.
        initViews();
    }

    public static class FragmentMineBuilder extends FragmentBuilder {


        @Override
        public FragmentMine build() {
            // Builds the subclass rather than FragmentMine, so the view binding above runs. args
            // is the bundle collected by the builder.
            FragmentMine fragment_ = new FragmentMine_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
