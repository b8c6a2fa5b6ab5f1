/*
 * Subclass of IconFontRadioButton for creating the button from code. Each constructor runs init_,
 * which makes this instance's notifier current and at once restores the previous one, with nothing
 * registered in between. onFinishInflate fires the notifier once, guarded by a flag. The build
 * factories construct an instance and call onFinishInflate themselves, since no XML inflater calls
 * it for them.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanlevan.vr.libs.ViewHasViews;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IconFontRadioButton_
    extends IconFontRadioButton
{

    /**
     * Keeps the notification to one per instance even if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IconFontRadioButton_(Context context) {
        super(context);
        init_();
    }

    public IconFontRadioButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IconFontRadioButton_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static IconFontRadioButton build(Context context) {
        IconFontRadioButton_ instance = new IconFontRadioButton_(context);
        // Called by hand because no inflater finishes a view created in code.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The notifier receives this view wrapped as a HasViews for lookups.
            onViewChangedNotifier_.notifyViewChanged(new ViewHasViews(this));
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Restored immediately, so the swap has no lasting effect on the current notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static IconFontRadioButton build(Context context, AttributeSet attrs) {
        IconFontRadioButton_ instance = new IconFontRadioButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IconFontRadioButton build(Context context, AttributeSet attrs, int defStyle) {
        IconFontRadioButton_ instance = new IconFontRadioButton_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
