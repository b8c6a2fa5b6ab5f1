/*
 * Subclass that does the view binding for LoginEditTextView. Each constructor registers the
 * instance as a listener on its own notifier. onFinishInflate inflates the layout once and fires
 * that notifier, which runs onViewChanged. onViewChanged looks up the four children, attaches a
 * text watcher to the EditText and calls initViews. A view built in code must come from a create
 * factory, or have onFinishInflate called, before its child fields are usable.
 */
package com.lanlevan.vr.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.libs.ViewHasViews;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginEditTextView_ extends LoginEditTextView
        implements OnViewChangedListener {

    /**
     * Stops the layout from being inflated twice when a factory and the framework both call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public LoginEditTextView_(Context context) {
        super(context);
        init_();
    }

    public LoginEditTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoginEditTextView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view built in code is never inflated from XML, so the factory calls onFinishInflate itself
     * to bind the children.
     */
    public static LoginEditTextView create(Context context) {
        LoginEditTextView_ instance = new LoginEditTextView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_register_edit, this);
            onViewChangedNotifier_.notifyViewChanged(new ViewHasViews(this));
        }
        super.onFinishInflate();
    }

    /**
     * Installs this view's notifier as the current one only while registering, then restores the
     * previous notifier. Listener registration therefore attaches to this instance alone and does
     * not disturb another view being built at the same time.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LoginEditTextView createWithAttributes(Context context, AttributeSet attrs) {
        LoginEditTextView_ instance = new LoginEditTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoginEditTextView createWithAttributesAndStyle(Context context, AttributeSet attrs,
                                                                int defStyle) {
        LoginEditTextView_ instance = new LoginEditTextView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The watcher is added before initViews. Text set during initViews, and every later edit, then
     * goes through onAfterTextChanged, including the formatting and hint handling.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        backgroundView = (AppCompatButton) hasViews.findViewById(R.id.edit_background_view);
        valueEdit = (EditText) hasViews.findViewById(R.id.edit_text_value);
        hintView1 = (TextView) hasViews.findViewById(R.id.eidt_text_hint1);
        hintView2 = (TextView) hasViews.findViewById(R.id.eidt_text_hint2);
        {
            final TextView view = (TextView) hasViews.findViewById(R.id.edit_text_value);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        onAfterTextChanged(s, view);
                    }
                });
            }
        }
        initViews();
    }

}
