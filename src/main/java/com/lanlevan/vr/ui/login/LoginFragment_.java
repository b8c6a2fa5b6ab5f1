/*
 * An AndroidAnnotations subclass that supplies LoginFragment's lifecycle wiring. It inflates
 * fragment_login, binds the annotated view fields and click handlers once the view exists, then
 * runs initViews and setupViews. navigateBackToRoot is rerouted to the main thread, and the nested
 * builder creates the instances.
 */
package com.lanlevan.vr.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.view.LoginEditTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFragment_
        extends LoginFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * A main-looper handler that carries navigateBackToRoot onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in while onCreate runs, so the registration below
        // attaches this instance to its own notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why onViewChanged
        // checks the click targets for null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates without attaching; the fragment manager adds the returned view to the
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that lookups after the view is destroyed return null rather than a stale
        // view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only once the view exists, so setupViews sees bound fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginFragmentBuilder builder() {
        return new LoginFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneEdit = (LoginEditTextView) hasViews.findViewById(R.id.phone_number_edit);
        passwordEdit = (LoginEditTextView) hasViews.findViewById(R.id.password_edit);
        View view_login_button = hasViews.findViewById(R.id.login_button);
        View view_switch_to_register_button = hasViews.findViewById(R.id.switch_to_register_button);
        if (view_login_button != null) {
            view_login_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLoginClick();
                }
            });
        }
        if (view_switch_to_register_button != null) {
            view_switch_to_register_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSwitchToRegister();
                }
            });
        }
        initViews();
        // setupViews runs last, after every field and click listener is bound.
        setupViews();
    }

    @Override
    public void navigateBackToRoot() {
        // Posted rather than run directly, so a close requested from a network callback happens on
        // the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginFragment_.super.navigateBackToRoot();
            }
        });
    }

    public static class LoginFragmentBuilder
            extends FragmentBuilder {


        @Override
        public Object build() {
            return create();
        }

        public LoginFragment create() {
            LoginFragment_ fragment_ = new LoginFragment_();
            // The builder's argument bundle becomes this instance's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
