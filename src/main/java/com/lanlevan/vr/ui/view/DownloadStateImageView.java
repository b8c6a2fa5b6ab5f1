/*
 * Shows a download status icon for one item. setWorkMode maps each DownloadState to an image
 * resource, and for Downloading it starts the loaded drawable's frame animation.
 */
package com.lanlevan.vr.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.DownloadState;

public class DownloadStateImageView extends ImageView {
    private final static int[] downloadWaitingState = {R.attr.state_work_downloadwaiting};
    private final static int[] downloadingState = {R.attr.state_work_downloading};
    private final static int[] downloadPausedState = {R.attr.state_work_downloadpaused};
    private final static int[] downloadedState = {R.attr.state_work_downloaded};
    private final static int[] downloadFailedState = {R.attr.state_work_downloadfailed};

    /**
     * Last state given to setWorkMode. It starts as null, so the first call with any state applies
     * an image.
     */
    private DownloadState workMode;

    public DownloadStateImageView(Context context) {
        super(context);
    }

    public DownloadStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The icon is swapped only when the state differs from the last one. Repeated calls with the
     * same state leave the current image, and a running download animation, untouched rather than
     * restarting it.
     */
    public void setWorkMode(DownloadState workMode) {
        if (this.workMode != workMode) {
            this.workMode = workMode;
            switch (workMode) {
                case Undownloaded:
                    setImageResource(R.mipmap.detail_toolbar_offlinecache_btn);
                    break;

                case DownloadWaiting:
                    setImageResource(R.mipmap.detail_toolbar_offlinecache_pending);
                    break;

                case Downloading:
                    // The resource loaded here must be an AnimationDrawable, because getDrawable()
                    // is cast and started at once. Any other drawable type would throw
                    // ClassCastException.
                    setImageResource(R.drawable.downloading_icon);
                    ((AnimationDrawable)getDrawable()).start();
                    break;

                case DownloadPaused:
                    setImageResource(R.mipmap.detail_toolbar_offlinecache_paused);
                    break;

                case Downloaded:
                    setImageResource(R.mipmap.detail_toolbar_offlinecache_finish);
                    break;

                case DownloadFailed:
                    setImageResource(R.mipmap.detail_toolbar_offlinecache_failure);
                    break;

                // Any constant not listed above falls back to the same idle button image used for
                // Undownloaded.
                default:
                    setImageResource(R.mipmap.detail_toolbar_offlinecache_btn);
                    break;
            }
        }
    }

    private int[] getState() {
        int[] state = null;
        switch (workMode) {
            case DownloadWaiting:
                state = downloadWaitingState;
                break;

            case Downloading:
                state = downloadingState;
                break;

            case DownloadPaused:
                state = downloadPausedState;
                break;

            case Downloaded:
                state = downloadedState;
                break;

            case DownloadFailed:
                state = downloadFailedState;
                break;

            default:
                break;
        }
        return state;
    }
}
