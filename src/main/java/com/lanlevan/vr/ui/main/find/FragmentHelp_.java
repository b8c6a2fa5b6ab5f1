/*
 * Subclass of FragmentHelp that wires its annotated views and click handler into the fragment
 * lifecycle. onCreate registers this object with its own OnViewChangedNotifier while the base
 * onCreate runs. onViewCreated then fires onViewChanged, which looks up the recycler view and
 * tv_refresh, attaches the loadData click listener and only after that calls initViews, so those
 * fields are set when initViews runs from here. FragmentHelpBuilder creates instances that carry
 * the builder's arguments.
 */
package com.lanlevan.vr.ui.main.find;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.widget.recylcerview.RecyclerViewHeadAndFootMoreBase;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentHelp_
    extends FragmentHelp
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only during onCreate; the previous one is restored
        // afterwards, so registrations made elsewhere don't attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups outside that window
        // give null and not views from an old hierarchy.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_help only when the base class supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_help, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base teardown so that findViewById stops returning views of the
        // destroyed hierarchy.
        contentView_ = null;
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

    public static FragmentHelp_.FragmentHelpBuilder builder() {
        return new FragmentHelp_.FragmentHelpBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerViewHeadAndFootMoreBase) hasViews.findViewById(R.id.recyclerview));
        emptyView = ((TextView) hasViews.findViewById(R.id.tv_refresh));
        // The click listener is attached only if the layout contains tv_refresh.
        if (emptyView!= null) {
            emptyView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    loadData();
                }

            });
        }
        initViews();
    }

    public static class FragmentHelpBuilder
        extends FragmentBuilder
    {
        @Override
        public Object build() {
            return buildFragment();
        }

        public FragmentHelp buildFragment() {
            FragmentHelp_ fragment_ = new FragmentHelp_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
