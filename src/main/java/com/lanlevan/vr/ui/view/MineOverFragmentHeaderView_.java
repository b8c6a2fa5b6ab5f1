/*
 * Subclass that binds the views for MineOverFragmentHeaderView. Constructors register the instance
 * on its own notifier. onFinishInflate inflates the header layout once and fires the notifier, and
 * onViewChanged then binds the root, back-button and title views before applying the XML values.
 * Instances built in code should come from a create factory so the fields are set before the
 * setters run.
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

public final class MineOverFragmentHeaderView_
    extends MineOverFragmentHeaderView
    implements OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MineOverFragmentHeaderView_(Context context) {
        super(context);
        init_();
    }

    public MineOverFragmentHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MineOverFragmentHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Views made in code are not inflated by the framework. Calling onFinishInflate here binds the
     * children, so setHeaderTitle and setOnBackClickListener can be used straight away.
     */
    public static MineOverFragmentHeaderView create(Context context) {
        MineOverFragmentHeaderView_ instance = new MineOverFragmentHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_mine_over_fragment_header, this);
            onViewChangedNotifier_.notifyViewChanged(new ViewHasViews(this));
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this view's notifier only for the registration call, then puts the earlier one
     * back. The listener thus lands on this instance only.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MineOverFragmentHeaderView createWithAttributes(Context context, AttributeSet attrs) {
        MineOverFragmentHeaderView_ instance = new MineOverFragmentHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MineOverFragmentHeaderView createWithAttributesAndStyle(Context context, AttributeSet attrs, int defStyle) {
        MineOverFragmentHeaderView_ instance = new MineOverFragmentHeaderView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * All three fields must be assigned before applyAttributes, which sets the title and
     * background on them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = hasViews.findViewById(R.id.header_root_view);
        backButton = ((ImageView) hasViews.findViewById(R.id.button_back));
        titleView = ((TextView) hasViews.findViewById(R.id.textview_header));
        applyAttributes();
    }

}
