/*
 * Shows either a retry prompt (text plus image) or a progress spinner in the same place, inflated
 * from view_waiting_with_retry with its three children bound by id through AndroidAnnotations.
 * Once the children are bound, initViews puts the view in the retry state. Callers then switch
 * between the two states with setRetryShown and attach the retry action with
 * setRetryOnClickListener.
 */
package com.lanlevan.vr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlevan.vr.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_waiting_with_retry)
public class WaitingWithRetryView extends LinearLayout {
    @ViewById(R.id.imageview_waiting)
    ImageView waitingImage;
    @ViewById(R.id.progressbar_waiting)
    ProgressBar progressBar;
    @ViewById(R.id.textview_retry)
    TextView retryText;

    public WaitingWithRetryView(Context context) {
        super(context);

    }

    public WaitingWithRetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaitingWithRetryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs only after the annotated fields are bound; calling setRetryShown before that would
     * dereference null views.
     */
    @AfterViews
    void initViews(){
        setRetryShown(true);
    }

    /**
     * Only the retry text gets the listener; the image beside it is not clickable.
     */
    public void setRetryOnClickListener(View.OnClickListener listener){
        retryText.setOnClickListener(listener);
    }



    /**
     * true shows the retry text and image and hides the spinner, false does the reverse; INVISIBLE
     * rather than GONE keeps each child's space, so switching does not resize the view.
     */
    public void setRetryShown(boolean flag){
        retryText.setVisibility(flag ? VISIBLE : INVISIBLE);
        waitingImage.setVisibility(flag ? VISIBLE :INVISIBLE);
        progressBar.setVisibility(flag? INVISIBLE :VISIBLE);
    }

}
