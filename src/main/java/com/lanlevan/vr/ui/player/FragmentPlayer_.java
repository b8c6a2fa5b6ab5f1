/*
 * Extends FragmentPlayer to wire up its views and threading. onCreate makes this fragment's
 * notifier the current one while init_ registers with it and loads the checked and unchecked
 * colors. After the view is created, the notifier calls onViewChanged, which binds the recycler,
 * the loading image, the panorama surface and the bottom container, then calls initViews.
 * setControlsVisible is moved onto the main thread, and playSource onto a background executor.
 * FragmentPlayerBuilder creates instances and attaches the builder's arguments.
 */
package com.lanlevan.vr.ui.player;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanlevan.vr.R;
import com.player.panoplayer.ViewMode;
import com.player.renderer.PanoPlayerSurfaceView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class FragmentPlayer_
    extends FragmentPlayer
    implements HasViews, OnViewChangedListener {

    /**
     * Scoped to this fragment. It is notified from onViewCreated, so the view lookups run only
     * once contentView_ exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private android.view.View contentView_;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread called
     * setControlsVisible.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public android.view.View findViewById(int id) {
        // Searches only this fragment's own view. It returns null before onCreateView and after
        // onDestroyView.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view. attachToRoot is false
        // because the fragment framework adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_player, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super runs, so lookups made during teardown find nothing instead of
        // reaching stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs inside onCreate, when the fragment is already attached, so getActivity() has a host
        // whose resources can be read.
        Resources resources_ = this.getActivity().getResources();
        colorChecked = resources_.getColor(R.color.color_checkState);
        colorUnchecked = resources_.getColor(R.color.color_unCheckState);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentPlayer_.FragmentPlayerBuilder builder() {
        return new FragmentPlayer_.FragmentPlayerBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without one of these ids leaves the matching field null, and initViews then
        // sees that null.
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView));
        loadingView = ((ImageView) hasViews.findViewById(R.id.iv_loading));
        surfaceView = ((PanoPlayerSurfaceView) hasViews.findViewById(R.id.player_surface_view));
        bottomContainer = ((FrameLayout) hasViews.findViewById(R.id.fl_playerBottomContainer));
        initViews();
    }

    @Override
    public void setControlsVisible(final boolean visible) {
        // The call is queued, not run at once. The visibility changes on a later pass of the main
        // loop, even when the caller is already on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                FragmentPlayer_.super.setControlsVisible(visible);
            }
        }
        );
    }

    @Override
    public void playSource(final String sourceId, final ViewMode mode) {
        // Returns at once. The base playSource runs on a BackgroundExecutor thread, not on the
        // caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    FragmentPlayer_.super.playSource(sourceId, mode);
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler, so it is
                    // not silently swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentPlayerBuilder
        extends FragmentBuilder<FragmentPlayer_.FragmentPlayerBuilder, FragmentPlayer> {


        public FragmentPlayer build() {
            return createFragment();
        }

        public FragmentPlayer createFragment() {
            FragmentPlayer_ fragmentPlayer_ = new FragmentPlayer_();
            // Attaches the bundle collected by the FragmentBuilder setters. ActivityPlayer later
            // replaces it with the intent extras.
            fragmentPlayer_.setArguments(args);
            return fragmentPlayer_;
        }
    }

}
