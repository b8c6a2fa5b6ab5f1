/*
 * Subclass of FragmentLocalEmpty that binds it to fragment_loacal_empty through
 * AndroidAnnotations. The view tracked from onCreateView to onDestroyView serves findViewById.
 * When the view is created, onViewChanged attaches click listeners that route to onEmptyClick and
 * then calls initViews. builder() produces instances with the supplied arguments.
 */
package com.lanlevan.vr.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentLocalEmpty_ extends FragmentLocalEmpty implements HasViews, OnViewChangedListener {

    private View view;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A per-instance notifier is installed while super.onCreate runs, and the one that was
        // current before is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // No view means no lookups: returns null outside the view's lifetime.
        return (view == null ? null : view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            // Inflates the empty layout itself when the superclass returns null.
            view = inflater.inflate(R.layout.fragment_loacal_empty, container, false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The reference is dropped before the superclass tears the view down.
        view = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }

    public static FragmentLocalEmptyBuilder builder() {
        return new FragmentLocalEmptyBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each of the three ids gets its own listener that calls onEmptyClick. A missing view is
        // skipped, so the layout may leave out any of them.
        View view = hasViews.findViewById(R.id.Root);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onEmptyClick();
                }

            });
        }
        // The local view is reused for every lookup and shadows the field of the same name.
        view = hasViews.findViewById(R.id.iv);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onEmptyClick();
                }

            });
        }
        view = hasViews.findViewById(R.id.tv_empty);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onEmptyClick();
                }

            });
        }
        // initViews runs only after the listeners are in place.
        initViews();
    }

    public static class FragmentLocalEmptyBuilder extends FragmentBuilder<FragmentLocalEmptyBuilder, FragmentLocalEmpty> {

        @Override
        public FragmentLocalEmpty build() {
            // Arguments collected by the builder are set before the fragment is returned.
            FragmentLocalEmpty_ fragment_ = new FragmentLocalEmpty_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
