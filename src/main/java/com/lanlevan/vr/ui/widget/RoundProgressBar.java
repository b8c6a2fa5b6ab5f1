package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Round (spinning) progress shown while the video buffers.
 */
public class RoundProgressBar extends ProgressBar {

    public RoundProgressBar(Context context, AttributeSet attrs) {
        // Only the inflation constructor exists, so this view is built from XML.
        super(context, attrs);
    }
}
