/*
 * Wraps a style view as a hotspot. initViews adds the subclass's content and a hidden white
 * percentage label above it. HotRender measures the content and hands its size to the base render.
 * Gaze progress shows the label, and state changes mark the content activated. initViews must run
 * before the other methods, which use content and maskView.
 */
package com.player.panoplayer.hotpot.view.Impl;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.player.data.hotspot.HotspotInfo;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.hotpot.view.AbsHotspotView;

/**
 * A hotspot drawn by one of the style views of com.player.panoplayer.hotpot; its size follows that
 * view, and the VR gaze progress shows as a percentage over it.
 */
abstract class StyleHotspotView extends AbsHotspotView {
    private View content;
    private TextView maskView;

    StyleHotspotView(PanoPlayer panoPlayer, Hotspot hotData, String basePath) {
        super(panoPlayer, hotData, basePath);
    }

    protected abstract View createContent(HotspotInfo info);

    @Override
    protected void initViews() {
        super.initViews();
        content = createContent(new HotspotInfo(hotspot));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        maskView = new TextView(getContext());
        maskView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ProgressBarTextSize_DEF);
        maskView.setTextColor(Color.WHITE);
        maskView.setVisibility(GONE);
        addView(maskView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void HotRender(GLPlayerView.ViewModeType modeType) {
        // UNSPECIFIED lets the content report its natural size. It is measured on each render so
        // sw and sh follow the content before the base render runs.
        content.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        sw = content.getMeasuredWidth();
        sh = content.getMeasuredHeight();
        super.HotRender(modeType);
    }

    @Override
    public void SetMaskProcess(int progress) {
        maskView.setText(progress + "%");
        // Example: 0 hides the label, 45 shows "45%" and 100 hides it again, so it only appears
        // while a gaze is in progress.
        maskView.setVisibility(progress > 0 && progress < 100 ? VISIBLE : GONE);
    }

    @Override
    public void onStateChange(UIState toState) {
        state = toState;
        // Only Start and Resume activate the content; any other state clears the activation.
        content.setActivated(toState == UIState.Start || toState == UIState.Resume);
    }
}
