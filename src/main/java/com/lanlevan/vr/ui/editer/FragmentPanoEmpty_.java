/*
 * Subclass of FragmentPanoEmpty that inflates fragment_pano_manager_empty and, on each created
 * view, binds both text views and connects the create button to onCreatePanoClicked. In onCreate
 * it registers itself on its own notifier, and onViewCreated fires that notifier. onViewChanged
 * does the binding and then calls initViews, which colours the bound views. The builder creates it
 * with the builder's arguments.
 */
package com.lanlevan.vr.ui.editer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.vr.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentPanoEmpty_ extends FragmentPanoEmpty implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance's notifier is current only while listeners register and super.onCreate
        // runs, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Views can be found only while a content view exists, from onCreateView until
        // onDestroyView; otherwise null is returned.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only when the superclass returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pano_manager_empty, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes findViewById return null until a new view is created.
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentPanoEmptyBuilder builder() {
        return new FragmentPanoEmptyBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are reassigned each time a view is created. The click listener is attached
        // only if the create button exists, and initViews runs last so that it colours the bound
        // views.
        emptyText = ((TextView) hasViews.findViewById(R.id.tv_empty));
        createPanoText = ((TextView) hasViews.findViewById(R.id.tv_create_pano));
        if (createPanoText != null) {
            createPanoText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FragmentPanoEmpty_.this.onCreatePanoClicked();
                }

            });
        }
        initViews();
    }

    public static class FragmentPanoEmptyBuilder
        extends FragmentBuilder {


        @Override
        public Object build() {
            return buildFragment();
        }

        public FragmentPanoEmpty buildFragment() {
            FragmentPanoEmpty_ fragment_ = new FragmentPanoEmpty_();
            // The builder's arguments are attached to the new instance before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
