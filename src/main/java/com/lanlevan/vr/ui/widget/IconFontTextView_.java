/*
 * Subclass of IconFontTextView for creating the view from code. Its constructors run init_, which
 * swaps this instance's notifier in and straight back out with nothing registered in between.
 * onFinishInflate notifies once, guarded by alreadyInflated_. The build factories construct the
 * view and then call onFinishInflate themselves, since nothing inflates a view made in code.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanlevan.vr.libs.ViewHasViews;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IconFontTextView_
    extends IconFontTextView
{

    /**
     * Ensures the notifier fires only on the first onFinishInflate call.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IconFontTextView_(Context context) {
        // The single-argument superclass constructor applies the icon font without reading
        // attributes, so no bitmap is set.
        super(context);
        init_();
    }

    public IconFontTextView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IconFontTextView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static IconFontTextView build(Context context) {
        IconFontTextView_ instance = new IconFontTextView_(context);
        // Called by hand to finish setup for a view not created by an inflater.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Notifies with this view wrapped as a HasViews so listeners can look up views inside
            // it.
            onViewChangedNotifier_.notifyViewChanged(new ViewHasViews(this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Restores the previous notifier at once, leaving the current notifier as it was before.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static IconFontTextView build(Context context, AttributeSet attrs) {
        IconFontTextView_ instance = new IconFontTextView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IconFontTextView build(Context context, AttributeSet attrs, int defStyle) {
        IconFontTextView_ instance = new IconFontTextView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
