/*
 * Subclass that binds the views for MineActionButton. Constructors register the instance on a
 * private notifier, and onFinishInflate inflates the layout once and fires it. This runs
 * onViewChanged, which looks up the label and icon views and then applies the values read from
 * XML. Code-built instances need a create factory so this binding happens.
 */
package com.lanlevan.vr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.libs.ViewHasViews;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MineActionButton_
    extends MineActionButton
    implements OnViewChangedListener
{

    /**
     * Prevents a second inflation if onFinishInflate runs again after a factory already called it.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MineActionButton_(Context context) {
        super(context);
        init_();
    }

    public MineActionButton_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MineActionButton_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A code-built view is not inflated by the framework, so the factory calls onFinishInflate to
     * bind the children. Without it, applyAttributes never runs.
     */
    public static MineActionButton create(Context context) {
        MineActionButton_ instance = new MineActionButton_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_mine_action, this);
            onViewChangedNotifier_.notifyViewChanged(new ViewHasViews(this));
        }
        super.onFinishInflate();
    }

    /**
     * This view's notifier is made current only while registering, then the previous one is
     * restored. Registration therefore reaches only this instance.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MineActionButton createWithAttributes(Context context, AttributeSet attrs) {
        MineActionButton_ instance = new MineActionButton_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MineActionButton createWithAttributesAndStyle(Context context, AttributeSet attrs, int defStyle) {
        MineActionButton_ instance = new MineActionButton_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * applyAttributes must come after the lookups because it writes to the bound views. The title
     * and icon were already read in the constructor, before inflation.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        actionText = ((TextView) hasViews.findViewById(R.id.textview_action));
        actionIcon = ((ImageView) hasViews.findViewById(R.id.imageview_action));
        applyAttributes();
    }

}
