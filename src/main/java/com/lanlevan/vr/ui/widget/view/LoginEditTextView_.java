/*
 * Binds LoginEditTextView to its layout and supplies the view lookups and text watcher that its
 * annotations declare. Each constructor registers the instance with its own OnViewChangedNotifier.
 * onFinishInflate inflates view_register_edit once and fires that notifier, which leads to
 * onViewChanged. onViewChanged assigns the child-view fields, attaches the watcher that calls
 * afterTextChangedOnHelloTextView, and then runs initUI. The build factories are for creating the
 * view in code, where no XML inflation would call onFinishInflate.
 */
package com.lanlevan.vr.ui.widget.view;

import android.content.Context;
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

public final class LoginEditTextView_
        extends LoginEditTextView
        implements OnViewChangedListener {

    /**
     * Guards against inflating the layout twice when onFinishInflate is called both by build and
     * by the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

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

    public static LoginEditTextView build(Context context) {
        LoginEditTextView_ instance = new LoginEditTextView_(context);
        // Called by hand because a view created with new is never inflated from XML, so the
        // children would not exist otherwise.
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

    private void init_() {
        // Registration goes to whichever notifier is current in static state, so this instance's
        // notifier is swapped in, the listener is registered, and the previous notifier is put
        // back for any enclosing view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LoginEditTextView build(Context context, AttributeSet attrs) {
        LoginEditTextView_ instance = new LoginEditTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoginEditTextView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LoginEditTextView_ instance = new LoginEditTextView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mEditText = ((EditText) hasViews.findViewById(R.id.edit_text_value));
        mHintTextView2 = ((TextView) hasViews.findViewById(R.id.eidt_text_hint2));
        mHintTextView1 = ((TextView) hasViews.findViewById(R.id.eidt_text_hint1));
        // Looked up again as a plain TextView for the watcher; if the layout lacks this id, no
        // watcher is attached and the field is null.
        TextView view = (TextView) hasViews.findViewById(R.id.edit_text_value);
        if (view != null) {
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    afterTextChangedOnHelloTextView(s, view);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        // Runs last, so its setText reaches the watcher that was just attached.
        initUI();
    }
}
