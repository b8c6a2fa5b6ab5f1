package com.lanlevan.vr.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.main.ActivityMain_;
import com.lanlevan.vr.ui.widget.GifView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LunchTest extends AppTest {

    /**
     * The splash plays its GIF once, then opens the main screen and closes. The host has no GIF decoder and draws
     * no frames: the view gets a Movie whose natives answer nothing (so its own 1 s default length runs) and the
     * test draws the frames.
     */
    @Test
    public void splashLeadsToMainWhenTheGifStops() {
        ActivityLunch lunch = Robolectric.buildActivity(ActivityLunch.class).setup().get();
        GifView gif = (GifView) lunch.findViewById(R.id.gifView);
        // Built through its hidden long constructor. The host's natives answer zero, so the view
        // falls back to its own 1 s length.
        gif.setMovie(ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L)));
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // 40 draws stay short of the 1 s length, so no screen may have been started yet.
        for (int frame = 0; frame < 40; frame++) {
            gif.draw(canvas);
        }
        assertNull(shadowOf(lunch).peekNextStartedActivity());
        // 20 more draws pass the end; only then does the splash open main and finish.
        for (int frame = 0; frame < 20; frame++) {
            gif.draw(canvas);
        }
        Intent next = shadowOf(lunch).getNextStartedActivity();
        assertEquals(ActivityMain_.class.getName(), next.getComponent().getClassName());
        assertTrue(lunch.isFinishing());
    }
}
