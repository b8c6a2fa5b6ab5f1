/*
 * Plays a GIF once through android.graphics.Movie and then holds the last drawn frame. Each
 * unpaused onDraw advances the frame time by a fixed 20 ms, draws, and invalidates to schedule the
 * next draw, so playback speed follows the draw rate rather than a clock. When the time nears the
 * movie's duration, the view pauses itself and notifies the GifPlayStop listener once. The movie
 * comes from an attribute, a raw resource ID or a Movie object, and it must be set before any
 * measure that is not exact.
 */
package com.lanlevan.vr.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.lanlevan.vr.R;

/**
 * 类描述：GIF图片view
 */
public class GifView extends View {

    private static final int DEFAULT_MOVIE_DURATION = 1000;
    private Movie mMovie;
    private int mMovieResourceId;
    private int mCurrentAnimationTime = 0;
    private GifPlayStop gifPlayStop;
    private volatile boolean isFinish = false;

    private boolean mVisible = true;

    private int playNum = 0;
    private volatile boolean mPaused = false;


    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setViewAttributes(context, attrs, defStyle);
    }


    @SuppressLint("NewApi")
    private void setViewAttributes(Context context, AttributeSet attrs, int defStyle) {

        // setLayerType exists only from API 11, hence the guard; Movie frames are then drawn on a
        // software layer.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // 获取属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView, defStyle, R.style.Widget_GifView);

        // Styleable index 0 is the raw GIF resource, with -1 meaning none, and index 1 is the
        // initial paused flag; defaults come from the Widget_GifView style.
        mMovieResourceId = array.getResourceId(0, -1);
        mPaused = array.getBoolean(1, false);

        array.recycle();

        if (mMovieResourceId != -1) {
            mMovie = Movie.decodeStream(getResources().openRawResource(mMovieResourceId));
        }

    }

    /**
     * The resource is decoded at once, and a relayout is requested because the new movie may have
     * a different size.
     */
    public void setMovieResource(int movieResId) {
        this.mMovieResourceId = movieResId;
        mMovie = Movie.decodeStream(getResources().openRawResource(mMovieResourceId));
        requestLayout();
    }


    public void setMovie(Movie movie) {
        this.mMovie = movie;
        requestLayout();
    }


    public Movie getMovie() {
        return mMovie;
    }


    /**
     * Sets the frame position in milliseconds; moving it back below the duration and unpausing
     * lets a finished movie play again.
     */
    public void setMovieTime(int time) {
        mCurrentAnimationTime = time;
        invalidate();
    }


    public void setPlayStoplistener(GifPlayStop listener) {
        this.gifPlayStop = listener;
    }

    public void setPaused(boolean paused) {
        this.mPaused = paused;
        invalidate();
    }

    public boolean isPaused() {
        return this.mPaused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int pleft = getPaddingLeft();
        int pright = getPaddingRight();
        int ptop = getPaddingTop();
        int pbottom = getPaddingBottom();

        int width;
        int height;

        // Specs that are not exact size the view to the movie plus padding, capped at the spec
        // size. A 200 px wide movie with 10 px padding on each side under AT_MOST 150 gives 220,
        // then 150. mMovie is dereferenced here, so it must be set unless both specs are EXACTLY.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = mMovie.width() + pleft + pright;
            width = Math.min(width, widthSize);
        }

        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = mMovie.height() + ptop + pbottom;
            height = Math.min(height, heightSize);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie != null) {
            // Unpaused drawing advances the time, draws and invalidates, which repeats every
            // frame. Paused drawing shows the current frame once and ends that loop.
            if (!mPaused) {
                updateAnimationTime();
                drawMovieFrame(canvas);
                invalidate();
            } else {
                drawMovieFrame(canvas);
            }
        }
    }

    private void updateAnimationTime() {
        int dur = mMovie.duration();

        // A zero duration is treated as 1000 ms.
        if (dur == 0) {
            dur = DEFAULT_MOVIE_DURATION;
        }

        mCurrentAnimationTime += 20;
        // The check looks one step ahead. With a 1000 ms movie the time reaches 980, and 980 + 20
        // >= 1000, so the view pauses on the 980 ms frame and the final step is never drawn.
        if (mCurrentAnimationTime + 20 >= dur) {
            isFinish = true;
            setPaused(true);
        }

    }

    private void drawMovieFrame(Canvas canvas) {
        mMovie.setTime(mCurrentAnimationTime);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // This runs in the same onDraw that paused the movie, so the first finished draw already
        // raises playNum to 1 and fires firstStop. Later redraws keep counting without firing
        // again, and draws made with no listener set are not counted.
        if (isFinish && mPaused && gifPlayStop != null) {
            playNum++;
            if (playNum == 1)
                gifPlayStop.firstStop();
        }
    }

    public interface GifPlayStop {
        void firstStop();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Records whether the reported visibility is VISIBLE and requests a redraw; the window
        // callback below does the same.
        mVisible = (visibility == VISIBLE);
        invalidate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = (visibility == VISIBLE);
        invalidate();
    }
}
