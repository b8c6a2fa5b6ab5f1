package com.lanlevan.vr.ui2;

import android.support.v7.app.AppCompatActivity;

import org.androidannotations.annotations.EActivity;

/**
 * Plain annotated activity with no views of its own.
 */
@EActivity
public class ActivitySuperBase extends AppCompatActivity {

}
