/*
 * Subclass of FragmentLocalAlbum that binds its views through AndroidAnnotations. It keeps the
 * inflated root so findViewById can resolve ids, and once the view exists it sets recyclerView and
 * then calls initViews. builder() creates instances carrying the argument bundle from which
 * initViews reads the media types and the scan flag.
 */
package com.lanlevan.vr.ui.common;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentLocalAlbum_ extends FragmentLocalAlbum implements HasViews, OnViewChangedListener {

    private View view;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier is restored after super.onCreate, so only this fragment's
        // registration goes into its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (view == null ? null : view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_recyclerview when the superclass returns no view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        view = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the view exists, so the lookups there succeed.
        notifier.notifyViewChanged(this);
    }

    public static FragmentLocalAlbumBuilder builder() {
        return new FragmentLocalAlbumBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // recyclerView must be set before initViews, which attaches the adapter to it.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView));
        initViews();
    }

    public static class FragmentLocalAlbumBuilder extends FragmentBuilder<FragmentLocalAlbumBuilder, FragmentLocalAlbum> {

        @Override
        public FragmentLocalAlbum build() {
            // Without setArguments, initViews would fail on getArguments().
            FragmentLocalAlbum_ fragment_ = new FragmentLocalAlbum_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
