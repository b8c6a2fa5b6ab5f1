/*
 * An AndroidAnnotations subclass of LoginRootFragment. It inflates fragment_login_root, binds the
 * content container once the view is created, then runs initViews and setupLayout. Its nested
 * builder creates instances with the builder's arguments.
 */
package com.lanlevan.vr.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanlevan.vr.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginRootFragment_
        extends LoginRootFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier during onCreate ties the registration below to it;
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups return null when there is no view yet or it has already been destroyed.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the layout unattached when the parent returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_login_root, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropped so that later lookups do not reach a destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so setupLayout runs only once the view exists and can be
        // measured.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginRootFragmentBuilder builder() {
        return new LoginRootFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentContainer = (LinearLayout) hasViews.findViewById(R.id.ll_content_container);
        initViews();
        // setupLayout runs once for each created view, after the container field is bound.
        setupLayout();
    }

    public static class LoginRootFragmentBuilder
            extends FragmentBuilder {


        @Override
        public Object build() {
            return create();
        }

        public LoginRootFragment create() {
            LoginRootFragment_ fragment_ = new LoginRootFragment_();
            // The arguments set here carry the register flag that onCreate reads.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
