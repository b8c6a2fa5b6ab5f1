/*
 * Applies brightness, contrast, saturation, exposure and gamma uniforms to a GL program it
 * receives through the model listener callback, then draws a textured quad with that program.
 * onInitProgramHandle stores the program and attribute handles, looks up the uniform locations and
 * queues default values. The setters never call GL directly: each queues a glUniform1f task in
 * mRunOnDraw, and draw runs that queue on the GL thread after binding the program.
 */
package com.player.panoplayer.fliter;

import android.opengl.GLES20;

import com.player.model.PanoModel;

import java.util.LinkedList;

public class GLFilterModel implements PanoModel.ModelListener {
	private boolean mIsInitialized;

	protected int mGLProgId;
	protected int mGLAttribPosition;
	protected int mGLUniformTexture;
	protected int mGLAttribTextureCoordinate;

	private int mBrightnessLocation;
	private float mBrightness;

	private int mContrastLocation;
	private float mContrast;

	private int mExposureLocation;
	private float mExposure;

	private int mSaturationLocation;
	private float mSaturation;
	private int mGammaLocation;
	private float mGamma;
	private int useFliterLocation;


	Boolean changed = false;
	/**
	 * FIFO of pending GL calls, filled by runOnDraw from any thread and drained only inside draw,
	 * where this program is current.
	 */
	private final LinkedList<Runnable> mRunOnDraw = new LinkedList<Runnable>();

	/**
	 * The defaults queued here map to neutral values: brightness 50 gives 2*50/100-1 = 0, contrast
	 * 25 gives 4*25/100 = 1, and saturation 50 gives 2*50/100 = 1. Exposure and gamma get no
	 * queued default. A name missing from the shader yields location -1, and GL ignores uniform
	 * writes to -1.
	 */
	private final void initUniformLocations(){
		mBrightnessLocation = GLES20.glGetUniformLocation(mGLProgId, "brightness");
		setBrightness(50);
		mContrastLocation = GLES20.glGetUniformLocation(mGLProgId, "contrast");
		setContrast(25);
		mSaturationLocation = GLES20.glGetUniformLocation(mGLProgId, "saturation");
		setSaturation(50);
		mExposureLocation = GLES20.glGetUniformLocation(mGLProgId, "exposure");
		mGammaLocation = GLES20.glGetUniformLocation(mGLProgId, "gamma");

		useFliterLocation = GLES20.glGetUniformLocation(mGLProgId, "useFliter");
		mIsInitialized = true;
	}


	/**
	 * Takes 0..100, but the value is not clamped, so 150 maps to 2.0.
	 */
	public void setBrightness(final int progress) {
		mBrightness = mapToRange(progress, -1.0f, 1.0f);
		setFloat(mBrightnessLocation, mBrightness);
	}


	public void setContrast(final int progress) {
		mContrast = mapToRange(progress, 0.0f, 4.0f);
		setFloat(mContrastLocation, mContrast);
	}

	/**
	 * Unlike the percentage setters, exposure and gamma are stored and sent exactly as given, with
	 * no mapping.
	 */
	public void setExposure(final float exposure) {
		mExposure = exposure;
		setFloat(mExposureLocation, mExposure);
	}
	public void setGamma(final float gamma) {
		mGamma = gamma;
		setFloat(mGammaLocation, mGamma);
	}


	public void setSaturation(final int saturation) {
		mSaturation = mapToRange(saturation, 0.0f, 2.0f);
		setFloat(mSaturationLocation, mSaturation);
	}

	@Override
	public void onInitProgramHandle(int GLProgId, int GLAttribPosition,
			int GLUniformTexture, int GLAttribTextureCoordinate) {
		mGLProgId=GLProgId;
		mGLAttribPosition=GLAttribPosition;
		mGLUniformTexture=GLUniformTexture;
		mGLAttribTextureCoordinate=GLAttribTextureCoordinate;
		initUniformLocations();

	}

	@Override
	public void drawModel() {

	}

	public final void destroy() {
		mIsInitialized = false;
		GLES20.glDeleteProgram(mGLProgId);

	}


	public void draw(int textureid) {
		synchronized (this.changed){
			this.changed=true;
			// changed was just set true, so only mIsInitialized decides whether to return.
			if ( !mIsInitialized ||!this.changed) {
				return;
			}
		}
		GLES20.glUseProgram(mGLProgId);
		// Queued uniform writes must run after glUseProgram, because glUniform1f targets the
		// current program.
		runPendingOnDrawTasks();
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);


		// -1 (NO_IMAGE) skips binding and leaves whatever texture is already bound; otherwise the
		// sampler is pointed at unit 0.
		if (textureid != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureid);
			GLES20.glUniform1i(mGLUniformTexture, 0);
		}

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0,4);

		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		// This is set after the draw call, so it only affects the next draw with this program.
		GLES20.glUniform1f(useFliterLocation,1f);


		synchronized (this.changed){
		this.changed=false;
		}
	}


	// Maps a 0..100 percentage onto the range [start, end].
	private float mapToRange(int percent, float start, float end) {
		return (end - start) * percent / 100.f + start;
	}

	/**
	 * Drains under the mRunOnDraw lock, the same lock runOnDraw adds under.
	 */
	protected void runPendingOnDrawTasks() {
		synchronized (mRunOnDraw) {
			while (!mRunOnDraw.isEmpty()) {
				mRunOnDraw.removeFirst().run();
			}
		}
	}

	public boolean isInitialized() {
		return mIsInitialized;
	}

	/**
	 * The location is captured when the task is queued, so call this only after
	 * onInitProgramHandle has filled it in; the write itself happens on the next draw.
	 */
	protected void setFloat(final int location, final float value) {
		runOnDraw(new Runnable() {

			@Override
			public void run() {
				GLES20.glUniform1f(location, value);
				synchronized (GLFilterModel.this.changed) {
					GLFilterModel.this.changed=true;
				}

			}
		});
	}

	protected void runOnDraw(final Runnable runnable) {
		synchronized (mRunOnDraw) {
			mRunOnDraw.addLast(runnable);
		}
	}

}
