/*
 * Extends PanoPlayer with a GLFilterModel, which it registers as a listener on each model passed
 * to setMode so the filter receives that model's program handles. Each frame draws the base scene
 * first, then drains its own runOnDraw queue and lets the filter draw. mGLTextureId is private and
 * never reassigned, so the filter always receives NO_IMAGE (-1) and binds no texture.
 */
package com.player.panoplayer.fliter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.player.model.PanoModel;
import com.player.panoplayer.PanoPlayer;
import com.player.renderer.PanoPlayerSurfaceView;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public  class PanoFilterRenderer extends PanoPlayer {
	private static final String TAG = PanoFilterRenderer.class.getSimpleName();
	/**
	 * Public so other threads can wait on it; every onSurfaceChanged wakes all waiters.
	 */
	public final Object mSurfaceChangedWaiter = new Object();

	private int mGLTextureId = NO_IMAGE;
	public static final int NO_IMAGE = -1;
	
	private final Queue<Runnable> mRunOnDraw;
	private  GLFilterModel mFilter;
	public PanoFilterRenderer(PanoPlayerSurfaceView glSurfaceView,Context mContext) {
		super(glSurfaceView,mContext);

		mRunOnDraw = new LinkedList<Runnable>();
		mFilter = new GLFilterModel();
	}
	public GLFilterModel getGLFilterModel(){
		
		return mFilter;
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		if (mFilter == null) {
		}
	}
	 @Override
	public void setMode(PanoModel mPanoModel) {
		super.setMode(mPanoModel);
		if (mFilter != null) {
			mPanoModel.addModelListener(mFilter);
		}
		
	}
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
		if (mFilter != null) {

			synchronized (mSurfaceChangedWaiter) {
				mSurfaceChangedWaiter.notifyAll();
			}
		}
	}

	@Override
	protected void draw() {
		super.draw();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		super.onDrawFrame(gl);

		if (mFilter != null) {

					// Runs after super.onDrawFrame, so the queued tasks and the filter pass see
					// the GL state the base draw left behind.
					synchronized (mRunOnDraw) {
						while (!mRunOnDraw.isEmpty()) {
							mRunOnDraw.poll().run();
						}
					}
				mFilter.draw(mGLTextureId);
		}
	}
	 public void runOnDraw(final Runnable runnable) {

			  if (mFilter != null) {
				  synchronized (mRunOnDraw) {
					  mRunOnDraw.add(runnable);
				  }
			  }
	    }
	
}
