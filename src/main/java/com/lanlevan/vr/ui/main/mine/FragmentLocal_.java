/*
 * Concrete subclass of FragmentLocal that supplies its views and runs initViews once they exist.
 * onCreate registers this instance with a private OnViewChangedNotifier, and onCreateView inflates
 * fragment_mine_local when the parent returns no view. onViewCreated then fires that notifier,
 * which calls onViewChanged to look up both view fields before initViews.
 */
package com.lanlevan.vr.ui.main.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.XRecycleView.XRecyclerView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentLocal_
    extends FragmentLocal
    implements HasViews, OnViewChangedListener
{

    private View rootView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while registering, so registerOnViewChangedListener
        // attaches this fragment to its own notifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the stored root, so this returns null before onCreateView and after
        // onDestroyView.
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            rootView_ = inflater.inflate(R.layout.fragment_mine_local, container, false);
        }
        return rootView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's cleanup so any later lookup returns null rather than a
        // detached view.
        rootView_ = null;
        super.onDestroyView();
    }

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LocalFragmentBuilder newBuilder() {
        return new LocalFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before initViews, which uses them.
        emptyView = ((TextView) hasViews.findViewById(R.id.tv_empty_local));
        recyclerView = ((XRecyclerView) hasViews.findViewById(R.id.mLoadMoreRecyclerView));
        initViews();
    }

    public static class LocalFragmentBuilder
        extends FragmentBuilder< LocalFragmentBuilder, FragmentLocal >
    {


        @Override
        public FragmentLocal build() {
            // Builds this subclass, not FragmentLocal itself, so the view wiring above takes
            // effect.
            FragmentLocal_ fragment_ = new FragmentLocal_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
