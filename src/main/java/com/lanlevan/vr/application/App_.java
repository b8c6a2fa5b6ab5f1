package com.lanlevan.vr.application;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Subclass that performs the thread switching declared by the annotations on App. It must be the
 * application class named in the manifest.
 */
public final class App_
    extends App
{

    private static App INSTANCE_;

    public static App getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        // Set before init_ and super.onCreate, so getInstance already works while App.onCreate
        // runs.
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }

    @Override
    public void deleteTempFile() {
        // Runs App.deleteTempFile on a background thread with no delay. An empty id and serial
        // mean it is neither cancellable by id nor queued behind other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    App_.super.deleteTempFile();
                } catch (Throwable e) {
                    // Failures go to the default handler, so they are not lost on the background
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
