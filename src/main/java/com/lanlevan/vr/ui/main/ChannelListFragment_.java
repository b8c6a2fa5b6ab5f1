/*
 * ChannelListFragment_ is a concrete subclass that binds the list and the cancel click by hand and
 * offers a builder that creates instances with arguments. onCreate registers it with its own
 * notifier, and onCreateView keeps the root view. onViewCreated notifies, which runs onViewChanged
 * to assign channelListView, attach the cancel listener, and then call initViews and setupList.
 * findViewById searches rootView only and returns null once the view is destroyed.
 */
package com.lanlevan.vr.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanlevan.vr.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelListFragment_ extends ChannelListFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (rootView == null ? null : rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when super returns no view. attachToRoot is false because
        // the framework attaches the returned view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_channel_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The view is cleared before super, so lookups after destruction return null instead of
        // stale views.
        rootView = null;
        super.onDestroyView();
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static ChannelListFragmentIntentBuilder createBuilder() {
        return new ChannelListFragmentIntentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        channelListView = ((ListView) hasViews.findViewById(R.id.listView_channel));
        View cancelView = hasViews.findViewById(R.id.imageview_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChannelListFragment_.this.onCancelClick();
                }
            });
        }
        // setupList must run after channelListView is assigned above, or it would set the adapter
        // on a null list.
        initViews();
        setupList();
    }

    public static class ChannelListFragmentIntentBuilder extends FragmentBuilder {

        public ChannelListFragment newFragment() {
            ChannelListFragment_ fragment = new ChannelListFragment_();
            // The builder's args become the arguments that onCreate reads for the channel list and
            // index.
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Object build() {
            return newFragment();
        }
    }
}
