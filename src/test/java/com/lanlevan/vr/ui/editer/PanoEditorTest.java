/*
 * Drives the panorama editor. edit writes the named 1024x512 images through
 * LocalAlbumTest.addImage and opens the editor with their FileInfo list under extra_data, as
 * settings does with the picker's result. waitForScenes polls the scene strip's item count, and
 * saveTour presses the right menu item and reads the saved row's column id from the next started
 * intent. One test grows, trims, saves and plays a tour; the other reopens a saved PanoJson and
 * saves it again.
 */
package com.lanlevan.vr.ui.editer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.PanoDataManager;
import com.lanlevan.vr.data.bean.PanoJson;
import com.lanlevan.vr.ui.common.ActivityLoaclAlbum_;
import com.lanlevan.vr.ui.common.LocalAlbumTest;
import com.lanlevan.vr.ui.main.entity.FileInfo;
import com.lanlevan.vr.ui.main.entity.MediaType;
import com.lanlevan.vr.ui.player.ActivityPlayer_;
import com.player.data.panoramas.PanoramaData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PanoEditorTest extends AppTest {

    @Before
    public void newMediaStore() {
        // Uses LocalAlbumTest's setup, so each test gets an empty media store before edit or
        // addImage inserts rows.
        new LocalAlbumTest().newMediaStore();
    }

    /** Opens the editor the way settings does with the picker's result: 2:1 images on disk. */
    static ActivityPanoEditor_ edit(String... names) throws Exception {
        ArrayList<FileInfo> picked = new ArrayList<>();
        for (String name : names) {
            FileInfo file = new FileInfo();
            // addImage also registers the file in the media store, so the picker opened from the
            // editor lists it too.
            file.setPath(LocalAlbumTest.addImage(name, 1024, 512).getPath());
            file.setFileName(name);
            file.setType(MediaType.PIC);
            picked.add(file);
        }
        return Robolectric.buildActivity(ActivityPanoEditor_.class, ActivityPanoEditor_.intent(
                RuntimeEnvironment.getApplication()).extra("extra_data", picked).get()).setup().get();
    }

    static void waitForScenes(ActivityPanoEditor_ editor, int count) {
        RecyclerView strip = (RecyclerView) editor.findViewById(R.id.recyclerView);
        // Waits for this exact count, so a strip holding more scenes never satisfies it.
        waitFor(() -> strip.getAdapter().getItemCount() == count);
    }

    /** Builds a tour of these images in the editor and saves it; returns its column id. */
    static long saveTour(String... names) throws Exception {
        ActivityPanoEditor_ editor = edit(names);
        waitForScenes(editor, names.length);
        editor.getRightMemuItem().performClick();
        // Element 0 of the long array is the saved tour's column id.
        return shadowOf(editor).getNextStartedActivity().getLongArrayExtra("extra_column_index")[0];
    }

    /** Two picked images, one more added through the picker, the first deleted; saved, then played. */
    @Test
    public void buildsSavesAndPlaysTour() throws Exception {
        ActivityPanoEditor_ editor = edit("hall.jpg", "yard.jpg");
        // roof.jpg is only put on disk and in the store, not picked, so the picker later shows 2
        // of 3 files as already chosen.
        LocalAlbumTest.addImage("roof.jpg", 1024, 512);
        waitForScenes(editor, 2);
        // The title is the current scene's file name without its extension: "hall.jpg" becomes
        // "hall".
        assertEquals("hall", editor.getTitleMenuItem().getLabelView().getText().toString());

        editor.findViewById(R.id.iv_sceneAdd).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        ActivityLoaclAlbum_ album = Robolectric.buildActivity(ActivityLoaclAlbum_.class, pick.intent).setup().get();
        RecyclerView grid = LocalAlbumTest.openAlbum(album);
        assertEquals("(2 / 3)", album.getRightMemuItem().getLabelView().getText().toString());
        // Clicks the third cell to choose the one file not yet in the tour, which makes the tour 3
        // scenes once the result is delivered.
        grid.getChildAt(2).performClick();
        album.findViewById(R.id.tv_num_ok).performClick();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        waitForScenes(editor, 3);

        // Deleting needs the confirm dialog's positive button. The current scene, hall, goes, so
        // yard becomes current and titles the screen.
        editor.findViewById(R.id.iv_sceneDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        waitForScenes(editor, 2);
        assertEquals("yard", editor.getTitleMenuItem().getLabelView().getText().toString());

        editor.getRightMemuItem().performClick();
        // Saving finishes the editor and starts the saved-success screen, whose "see now" opens
        // the player.
        assertTrue(editor.isFinishing());
        Intent saved = shadowOf(editor).getNextStartedActivity();
        ActivityPanoSavedSuccess_ success = Robolectric.buildActivity(ActivityPanoSavedSuccess_.class, saved).setup().get();
        success.findViewById(R.id.tv_seeNow).performClick();
        Intent play = shadowOf(success).getNextStartedActivity();
        assertEquals(ActivityPlayer_.class.getName(), play.getComponent().getClassName());
        ActivityPlayer_ player = Robolectric.buildActivity(ActivityPlayer_.class, play).setup().get();
        RecyclerView scenes = (RecyclerView) player.findViewById(R.id.recyclerView);
        // The player must list 2 scenes, the tour as saved after the delete.
        waitFor(() -> scenes.getAdapter() != null && scenes.getAdapter().getItemCount() == 2);
    }

    /** A saved tour opened again (My tours' "edit scenes") gives the player the same scenes, and saves to its own row. */
    @Test
    public void savedTourLoadsBackAndSavesInPlace() throws Exception {
        long id = saveTour("hall.jpg", "yard.jpg");
        PanoJson saved = PanoDataManager.get().getPanoJsonByColumnId(id);
        // The row's name is its first scene's name.
        assertEquals("hall", saved.getScenesName());

        ActivityPanoEditor_ editor = Robolectric.buildActivity(ActivityPanoEditor_.class, ActivityPanoEditor_.intent(
                RuntimeEnvironment.getApplication()).extra("extra_data", saved).get()).setup().get();
        waitForScenes(editor, 2);
        List<PanoramaData> played = editor.playerListener.getPlayer().getManagerData().scenes.panoramalist;
        // Scene names are "pano-" plus the 1-based position plus the base name, so the second
        // scene, yard, is "pano-2-yard".
        assertEquals("pano-2-yard", played.get(1).name);
        assertEquals("file:/" + editor.fileInfos.get(1).getPath(), played.get(1).image.url);
        assertTrue(new File(editor.fileInfos.get(1).getPath()).isFile());

        editor.getRightMemuItem().performClick();
        assertEquals(id, shadowOf(editor).getNextStartedActivity().getLongArrayExtra("extra_column_index")[0]);
        // One row in total, so the second save updated the row the first save made.
        assertEquals(1, PanoDataManager.get().getDataPanoList().size());
    }
}
