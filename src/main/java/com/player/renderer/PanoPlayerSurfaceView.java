/*
 * Stacks a GL drawing surface and a full-size hotspot layout in one RelativeLayout, with the
 * hotspot layer added second so it is drawn above the surface. One PanoPlayer at a time acts as
 * the surface's renderer and as this view's touch listener, and setRenderer swaps all of these
 * together. Window visibility changes resume or pause whichever player is current at that moment.
 */
package com.player.renderer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.player.panoplayer.PanoPlayer;
import com.player.render.Renderer;

/**
 * The player view: the drawing surface with the hotspot layer over it. It makes its own
 * PanoPlayer (getRender()); setRenderer puts another player in its place.
 */
public class PanoPlayerSurfaceView extends RelativeLayout {
    private final Renderer surface;
    private final RelativeLayout hotLayout;
    private PanoPlayer render;

    public PanoPlayerSurfaceView(Context context) {
        this(context, null);
    }

    public PanoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new Renderer(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hotLayout = new RelativeLayout(context);
        // Added after the surface, so this layer is drawn on top of the rendered panorama.
        addView(hotLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Comes after both children exist, because setRenderer hands the player to surface at
        // once.
        setRenderer(new PanoPlayer(this, context));
    }

    public PanoPlayer getRender() {
        return render;
    }

    public void setRenderer(PanoPlayer player) {
        // The field, the surface renderer and the touch listener are changed together, so events
        // and drawing always reach the same player.
        render = player;
        surface.setRenderer(player);
        setOnTouchListener(player);
    }

    public Renderer getSurface() {
        return surface;
    }

    public RelativeLayout getHotLayout() {
        return hotLayout;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any value other than VISIBLE, meaning INVISIBLE or GONE, pauses the player.
        if (visibility == VISIBLE) {
            render.onGLSurfaceViewResume();
        } else {
            render.onGLSurfaceViewPause();
        }
    }
}
