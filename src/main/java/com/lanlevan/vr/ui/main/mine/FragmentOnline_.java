/*
 * Connects FragmentOnline to the fragment_mine_online layout. onCreate registers this object on a
 * private notifier, and onCreateView inflates the layout when the parent returns no view.
 * onViewCreated fires the notifier, so onViewChanged binds emptyView and recyclerView, wires
 * tv_refresh to onRefresh and then calls initViews. updateList is routed through a main-looper
 * Handler, so list updates requested from network callbacks run on the UI thread.
 */
package com.lanlevan.vr.ui.main.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

public final class FragmentOnline_ extends FragmentOnline implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper whatever thread constructs the fragment, so posted work always runs
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in registerListener lands on this fragment's notifier; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Outside the view's lifetime every lookup yields null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_online, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentOnline_.FragmentOnlineBuilder createBuilder() {
        return new FragmentOnline_.FragmentOnlineBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        emptyView = ((TextView) hasViews.findViewById(R.id.tv_empty));
        // Both fields must be bound before initViews, which uses them.
        recyclerView = ((XRecyclerView) hasViews.findViewById(R.id.mLoadMoreRecyclerView));
        {
            View view = hasViews.findViewById(R.id.tv_refresh);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentOnline_.this.onRefresh();
                    }
                });
            }
        }
        // initViews runs after the bindings because setupRecyclerView uses recyclerView.
        initViews();
    }

    @Override
    public void updateList() {
        // Posting defers the work even when the caller is already on the main thread, so the
        // parent updateList, and the change to lastId, happen after the current callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // FragmentOnline_.super targets the parent's implementation; calling updateList()
                // here would post again endlessly.
                FragmentOnline_.super.updateList();
            }
        });
    }

    public static class FragmentOnlineBuilder extends FragmentBuilder {


        @Override
        public FragmentOnline build() {
            // Builds the subclass, so the view binding and the main-thread updateList apply.
            FragmentOnline fragment_ = new FragmentOnline_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
