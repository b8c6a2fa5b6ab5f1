package com.lanlevan.vr.ui2;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.androidannotations.annotations.EActivity;

/**
 * Plain annotated activity with no views of its own.
 */
@EActivity
public class ActivitySuperBase extends AppCompatActivity {

    /**
     * Non-generic, so the generated subclasses implement HasViews.findViewById(int) on API 26+.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

}
