/*
 * Subclass of FragmentEditTitle that inflates fragment_pano_info_edit_title and, each time a view
 * is created, binds the title field and runs initViews. In onCreate it registers itself on its own
 * notifier. onViewCreated fires that notifier, and onViewChanged does the binding and setup. The
 * builder creates it with the arguments that initViews reads.
 */
package com.lanlevan.vr.ui.editer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanlevan.vr.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentEditTitle_ extends FragmentEditTitle implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewChangedListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pano_info_edit_title, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerViewChangedListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired once per created view, so initViews runs again if the view is destroyed and
        // recreated, and it attaches its text watcher to the new field.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentEditTitleBuilder builder() {
        return new FragmentEditTitleBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleEdit = ((EditText) hasViews.findViewById(R.id.et));
        initViews();
    }

    public static class FragmentEditTitleBuilder
        extends FragmentBuilder {


        @Override
        public Object build() {
            return buildFragment();
        }

        public FragmentEditTitle buildFragment() {
            FragmentEditTitle_ fragment_ = new FragmentEditTitle_();
            // The builder's arguments are attached here. FragmentEditTitle reads its PanoJson from
            // them and needs them to be non-null.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
