/*
 * Subclass that performs the inflation and view binding that the annotations on
 * WaitingWithRetryView describe. Each constructor registers this instance with its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout into itself once and notifies
 * that notifier, whose callback onViewChanged looks up the three children by id and runs
 * initViews. The build factories call onFinishInflate directly, so views created in code are ready
 * on return.
 */
package com.lanlevan.vr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.libs.ViewHasViews;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WaitingWithRetryView_
    extends WaitingWithRetryView
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards onFinishInflate so the layout is inflated and the children bound only once, even when
     * it is called more than once.
     */
    private boolean alreadyInflated_ = false;

    public WaitingWithRetryView_(Context context) {
        super(context);
        init_();
    }

    public WaitingWithRetryView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WaitingWithRetryView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Swaps in this instance's notifier just long enough to register the listener, then restores
     * whichever notifier was current, so registration lands on onViewChangedNotifier_ without
     * disturbing the previous one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WaitingWithRetryView build(Context context) {
        WaitingWithRetryView_ instance = new WaitingWithRetryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_waiting_with_retry, this);
            onViewChangedNotifier_.notifyViewChanged(new ViewHasViews(this));
        }
        // The parent callback runs on every call, not only the first.
        super.onFinishInflate();
    }

    public static WaitingWithRetryView build(Context context, AttributeSet attrs) {
        WaitingWithRetryView_ instance = new WaitingWithRetryView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WaitingWithRetryView build(Context context, AttributeSet attrs, int defStyle) {
        WaitingWithRetryView_ instance = new WaitingWithRetryView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts rely on the layout ids naming these widget types; a mismatch throws
        // ClassCastException here.
        retryText = ((TextView) hasViews.findViewById(R.id.textview_retry));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressbar_waiting));
        waitingImage = ((ImageView) hasViews.findViewById(R.id.imageview_waiting));
        initViews();
    }

}
