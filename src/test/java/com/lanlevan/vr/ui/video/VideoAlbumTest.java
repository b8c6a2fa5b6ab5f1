/*
 * Walks from the oldest main menu to the video album list and into the video player. Each screen
 * is built by hand from the intent the previous one started, because Robolectric records started
 * activities without launching them. The test checks the listing, playback order across the album,
 * selection from the strip, and that the menu unregisters its receiver once destroyed.
 */
package com.lanlevan.vr.ui.video;

import android.content.Intent;
import android.widget.TextView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lanlevan.vr.ui.alas.AtlasTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoAlbumTest extends AppTest {

    /**
     * The oldest menu's video entry lists the server's video albums; a tapped album opens the player on its videos
     * (off Wi-Fi once the user agrees): the first plays to its end, then the next; a tapped one in the strip plays.
     */
    @Test
    public void videoAlbumOpensThePlayerOnItsVideos() {
        ActivityController<ActivityMain> menuController = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain menu = menuController.get();
        menu.findViewById(R.id.rl_video).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The album screen gets the menu's intent, so it has the extras the menu set.
        ActivityVideoAlbum album = Robolectric.buildActivity(ActivityVideoAlbum.class, intent).setup().get();
        waitFor(() -> album.gallery.getAdapter() != null);
        idle(100);
        assertEquals(1, album.gallery.getAdapter().getCount());
        assertEquals("Walks", ((TextView) album.gallery.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        tap(album.gallery);
        intent = shadowOf(album).getNextStartedActivity();
        assertEquals("3", intent.getStringExtra(ActivityVideoPlayer.KEY_VIDEO_ALBUM_ID));
        ActivityVideoPlayer player = Robolectric.buildActivity(ActivityVideoPlayer.class, intent).setup().get();
        // The tap comes before the videos load, so the player answers with the loading toast
        // instead.
        player.findViewById(R.id.rl_location).performClick(); // before the album's videos are in
        assertEquals(player.getString(R.string.dataIsLoading), ShadowToast.getTextOfLatestToast());
        // Agreeing in the latest dialog lets playback go ahead off Wi-Fi.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        waitFor(() -> player.videoPlugin != null);
        idle(1000);
        assertEquals("Street walk", player.getTitleMenuItem().getLabelView().getText().toString());
        assertEquals(2, player.albumRecyclerView.getAdapter().getItemCount());
        assertEquals("00:20", player.totalTimeView.getText().toString());
        assertEquals(20000, player.progressSeekBar.getMax());
        assertTrue(player.progressSeekBar.getProgress() > 0);

        // Twenty seconds matches the first video's 00:20 length, 20000 on the seek bar, so it
        // plays to its end and the player moves to index 1.
        idle(20000);
        waitFor(() -> player.currentIndex == 1 && player.progressSeekBar.getProgress() > 0);
        assertEquals("Boat ride", player.getTitleMenuItem().getLabelView().getText().toString());
        player.findViewById(R.id.rl_romaing).performClick();
        idle(100);
        // The strip's first row is the album's first video, so the title returns to Street walk.
        player.albumRecyclerView.getChildAt(0).performClick();
        assertEquals("Street walk", player.getTitleMenuItem().getLabelView().getText().toString());

        // the closed menu no longer listens for the SDK's errors
        menuController.destroy();
        // No receiver matches the action once the menu is destroyed.
        assertTrue(shadowOf(menu.getApplication()).getReceiversForIntent(new Intent("network error")).isEmpty());
    }
}
