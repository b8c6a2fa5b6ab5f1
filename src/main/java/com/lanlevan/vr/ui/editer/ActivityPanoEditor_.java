/*
 * Subclass of ActivityPanoEditor that binds its views and click handlers, moves loadScene onto a
 * background executor and offers an intent builder for starting the editor. onCreate installs this
 * instance's view-change notifier around super.onCreate and then sets the layout. Each
 * setContentView overload fires onViewChanged, which assigns the view fields, attaches the add and
 * delete click listeners and only then calls baseAfterViews.
 */
package com.lanlevan.vr.ui.editer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lanlevan.vr.R;
import com.player.renderer.PanoPlayerSurfaceView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityPanoEditor_ extends ActivityPanoEditor
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed only while init_ and super.onCreate run, so
        // listeners registered there attach to this instance; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after onCreate triggers notifyViewChanged, and with it the view
        // binding in onViewChanged.
        setContentView(R.layout.activity_pano_editor);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ActivityPanoEditorBuilder intent(Context context) {
        return new ActivityPanoEditorBuilder(context);
    }

    public static ActivityPanoEditorBuilder intent(Fragment fragment) {
        return new ActivityPanoEditorBuilder(fragment);
    }

    public static ActivityPanoEditorBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new ActivityPanoEditorBuilder(supportFragment);
    }

    /**
     * On SDK levels below 5, the first back-key press is routed to onBackPressed and its save
     * prompt; the event is still passed on to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The view fields are assigned before baseAfterViews runs, so anything it starts finds
     * playerView, thumbnailList and progressBar set. Each click listener is attached only if its
     * view exists in the layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pbPlayer));
        thumbnailList = ((RecyclerView) hasViews.findViewById(R.id.recyclerView));
        playerView = ((PanoPlayerSurfaceView) hasViews.findViewById(R.id.player));
        {
            View view = hasViews.findViewById(R.id.iv_sceneAdd);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityPanoEditor_.this.addScene();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.iv_sceneDel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActivityPanoEditor_.this.deleteScene();
                    }

                }
                );
            }
        }
        baseAfterViews();
    }

    /**
     * Runs the base loadScene as a BackgroundExecutor task with an empty id and serial and no
     * delay, so a call from the main thread returns at once. Anything thrown is passed to the
     * default uncaught-exception handler, along with the worker thread.
     */
    @Override
    public void loadScene(final String scene) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ActivityPanoEditor_.super.loadScene(scene);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the intent for ActivityPanoEditor_. The fragment constructors take the fragment's
     * activity as context and keep the fragment so that results are delivered to it.
     */
    public static class ActivityPanoEditorBuilder
        extends ActivityIntentBuilder<ActivityPanoEditorBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ActivityPanoEditorBuilder(Context context) {
            super(context, ActivityPanoEditor_.class);
        }

        public ActivityPanoEditorBuilder(Fragment fragment) {
            super(fragment.getActivity(), ActivityPanoEditor_.class);
            this.fragment = fragment;
        }

        public ActivityPanoEditorBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), ActivityPanoEditor_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * The result goes to the support fragment first, then to the platform fragment, then to
         * the starting Activity. A plain Context cannot receive results, so it simply starts the
         * activity and the request code is dropped. The support-fragment call does not pass
         * lastOptions.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
        }

    }

}
