/*
 * An AndroidAnnotations subclass of RegisterFragment. It loads the fragment's string fields from
 * resources during onCreate and inflates fragment_register. When the view is created, it binds
 * seven view fields and four click handlers, then runs initViews and setupViews. The nested
 * builder creates instances that carry the builder's arguments.
 */
package com.lanlevan.vr.ui.login;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.view.LoginEditTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterFragment_
        extends RegisterFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed only for the duration of onCreate, so
        // registerViewListener attaches to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when there is no live view, which the null checks in onViewChanged rely on.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated unattached when the parent supplies no view; the fragment manager attaches
            // it.
            contentView_ = inflater.inflate(R.layout.fragment_register, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so that lookups stop reaching the destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads from the activity's resources, so the fragment must already be attached. This
        // happens before super.onCreate and well before setupViews, which passes these strings to
        // setHintText.
        Resources resources_ = this.getActivity().getResources();
        phoneHint = resources_.getString(R.string.please_enter_your);
        phoneLabel = resources_.getString(R.string.phone_number);
        verifyCodeLabel = resources_.getString(R.string.verify_code);
        passwordHint = resources_.getString(R.string.pleace_set_your);
        verifyCodeHint = resources_.getString(R.string.please_enter_you_acquired);
        passwordLabel = resources_.getString(R.string.account_password);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once for each new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RegisterFragmentBuilder builder() {
        return new RegisterFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before any listener is attached or setupViews runs.
        restTimeText = (TextView) hasViews.findViewById(R.id.textview_verify_code_rest_time);
        acquireCodeButton = (TextView) hasViews.findViewById(R.id.textview_acquire_verify_code);
        verifyCodeEdit = (LoginEditTextView) hasViews.findViewById(R.id.verify_code_edit);
        verifyCodeContainer = hasViews.findViewById(R.id.reacquire_verify_code_container);
        reacquireButton = (TextView) hasViews.findViewById(R.id.textview_reacquire_verify_code);
        phoneEdit = (LoginEditTextView) hasViews.findViewById(R.id.phone_number_edit);
        passwordEdit = (LoginEditTextView) hasViews.findViewById(R.id.password_edit);
        View view_register_button = hasViews.findViewById(R.id.register_button);
        View view_switch_to_login_button = hasViews.findViewById(R.id.switch_to_login_button);
        // Each click target is wired only if it is present in the inflated layout.
        if (acquireCodeButton != null) {
            acquireCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAcquireCodeClick();
                }
            });
        }
        if (reacquireButton != null) {
            // The acquire and reacquire texts both lead to the same code request.
            reacquireButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onReacquireClick();
                }
            });
        }
        if (view_register_button != null) {
            view_register_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRegisterClick();
                }
            });
        }
        if (view_switch_to_login_button != null) {
            view_switch_to_login_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSwitchToLogin();
                }
            });
        }
        initViews();
        // setupViews goes last because it uses every bound field and creates the countdown timer.
        setupViews();
    }

    public static class RegisterFragmentBuilder
            extends FragmentBuilder {


        @Override
        public Object build() {
            return create();
        }

        public RegisterFragment create() {
            RegisterFragment_ fragment_ = new RegisterFragment_();
            // The builder's argument bundle becomes the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
