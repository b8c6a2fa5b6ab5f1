package com.lanlevan.vr.ui.main.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.ui.common.LocalAlbumTest;
import com.lanlevan.vr.ui.main.ActivityMain_;
import com.lanlevan.vr.ui.player.ActivityPlayer_;
import com.lanlevan.vr.ui.player.PlaySourceInfo;
import com.lanlevan.vr.ui.widget.XRecycleView.XRecyclerView;
import com.lanlevan.vr.ui.widget.vp.DTFragmentPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentLocalTest extends AppTest {

    /** The list holds the files between its refresh header and its footer. */
    static int shown(XRecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    /** Of 2:1 images wider than 640, a 640x320 one and a 4:3 one in the media store, Local lists the two 2:1 ones.
     * On resume the storage goes to the media scanner, and when the system reports the scan finished a new file
     * shows. A tap opens the player with the file. */
    @Test
    public void listsTheTwoToOnePanoramas() throws Exception {
        Robolectric.setupContentProvider(LocalAlbumTest.MediaProvider.class, "media");
        File lake = LocalAlbumTest.addImage("west.lake.jpg", 2048, 1024);
        LocalAlbumTest.addImage("hill.jpg", 1280, 640);
        LocalAlbumTest.addImage("small.jpg", 640, 320);
        LocalAlbumTest.addImage("room.jpg", 1600, 1200);
        ActivityController<ActivityMain_> controller = Robolectric.buildActivity(ActivityMain_.class).setup();
        FragmentMine mine = (FragmentMine) controller.get().getSupportFragmentManager().getFragments().get(0);
        XRecyclerView list = ((FragmentLocal) ((DTFragmentPagerAdapter) mine.viewPager.getAdapter()).getItem(0)).recyclerView;
        waitFor(() -> shown(list) == 2);

        LocalAlbumTest.addImage("road.jpg", 4096, 2048);
        ShadowMediaScannerConnection.reset();
        controller.pause().resume();
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(storage));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.parse("file://" + storage)));
        waitFor(() -> shown(list) == 3);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPlayer_.class.getName(), play.getComponent().getClassName());
        PlaySourceInfo data = play.getParcelableExtra("playerData");
        assertEquals("file://" + lake.getAbsolutePath(), data.getThumbnail());
        // named after the file without its extension, however often the name was read before
        assertEquals("west.lake", data.getCreator());
    }
}
