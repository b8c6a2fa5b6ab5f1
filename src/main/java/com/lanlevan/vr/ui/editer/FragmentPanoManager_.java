/*
 * Supplies the views that FragmentPanoManager needs. It inflates fragment_pano_manager when the
 * parent returns no view, and once the view exists it looks up recyclerView and calls initViews.
 * Its builder creates the instance with the argument bundle that initViews reads.
 */
package com.lanlevan.vr.ui.editer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentPanoManager_
    extends FragmentPanoManager
    implements HasViews, OnViewChangedListener
{

    private View contentViewById_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier while the parent's onCreate runs, so this fragment
        // registers with its own notifier; the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null.
        if (((contentViewById_) == null)) {
            return null;
        }
        return contentViewById_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentViewById_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentViewById_ == null) {
            contentViewById_ = inflater.inflate(R.layout.fragment_pano_manager, container, false);
        }
        return contentViewById_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so findViewById stops returning views from a destroyed layout.
        contentViewById_ = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so initViews runs each time a view is created, after that view
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentPanoManager_.FragmentPanoManagerBuilder builder() {
        return new FragmentPanoManager_.FragmentPanoManagerBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the list field before initViews uses it.
        recyclerView = ((SwipeMenuRecyclerView) hasViews.findViewById(R.id.swipeMenuRecyclerView));
        initViews();
    }

    public static class FragmentPanoManagerBuilder
        extends FragmentBuilder
    {


        @Override
        public Object build() {
            return create();
        }

        public FragmentPanoManager create() {
            FragmentPanoManager_ fragmentPanoManager_ = new FragmentPanoManager_();
            // args must hold the "extra_data" list that initViews reads.
            fragmentPanoManager_.setArguments(args);
            return fragmentPanoManager_;
        }

    }

}
