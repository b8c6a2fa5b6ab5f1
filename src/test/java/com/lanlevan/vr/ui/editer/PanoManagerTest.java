/*
 * Drives the tour manager end to end: a tour is saved, the manager is opened from settings, and
 * each row action (rename, play, scene edit, delete) is checked both on screen and in
 * PanoDataManager's stored list. Activities started for a result are built by hand from the
 * captured intent. Their result is handed back to the manager with receiveResult, and the test
 * then idles so the list rebinds. The one test depends on its step order, since each step reads
 * the state the previous one left.
 */
package com.lanlevan.vr.ui.editer;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.PanoDataManager;
import com.lanlevan.vr.data.bean.PanoJson;
import com.lanlevan.vr.ui.player.ActivityPlayer_;
import com.lanlevan.vr.ui.setting.ActivitySetting_;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PanoManagerTest extends AppTest {

    @Before
    public void newMediaStore() {
        // Calls PanoEditorTest's own @Before step on a new instance, so both test classes prepare
        // their store the same way.
        new PanoEditorTest().newMediaStore();
    }

    /** Opens the row's swipe menu with its "more" button and taps menu item i (0 title, 1 scenes, 2 delete). */
    static void menu(RecyclerView list, int i) {
        // Only the first row is used, so callers rely on the tour under test being listed first.
        View row = list.getChildAt(0);
        row.findViewById(R.id.iv_menu_more).performClick();
        // An invisible "more" button is the check that the swipe menu really opened before its
        // item is tapped.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_menu_more).getVisibility());
        ((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(i).performClick();
    }

    /** A saved tour is listed in My tours (from settings), renamed, played, its scenes edited, and deleted. */
    @Test
    public void listsRenamesPlaysAndDeletesTour() throws Exception {
        // The returned id is later compared with the column id the manager passes to the scene
        // editor.
        long id = PanoEditorTest.saveTour("hall.jpg", "yard.jpg");
        ActivitySetting_ setting = Robolectric.buildActivity(ActivitySetting_.class).setup().get();
        setting.findViewById(R.id.item_minePano).performClick();
        ActivityPanoManager_ manager = Robolectric.buildActivity(ActivityPanoManager_.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) manager.findViewById(R.id.swipeMenuRecyclerView);
        idle(100);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.tv_title);
        // Saved from "hall.jpg" and "yard.jpg", the tour is titled after its first image without
        // the extension.
        assertEquals("hall", title.getText().toString());

        menu(list, 0);
        ShadowActivity.IntentForResult edit = shadowOf(manager).getNextStartedActivityForResult();
        ActivityPanoInfoEdit_ info = Robolectric.buildActivity(ActivityPanoInfoEdit_.class, edit.intent).setup().get();
        EditText name = (EditText) info.findViewById(R.id.et);
        assertEquals("hall", name.getText().toString());
        // A name of only spaces and a tab counts as empty: the toast appears and the screen stays
        // open.
        name.setText(" \t ");
        info.getRightMemuItem().performClick();
        assertEquals(info.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        name.setText("Garden");
        info.getRightMemuItem().performClick();
        assertTrue(info.isFinishing());
        // Robolectric does not deliver results on its own, so the edit screen's result code and
        // intent are passed back under the intent the manager started.
        shadowOf(manager).receiveResult(edit.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        idle(100);
        assertEquals("Garden", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Garden", PanoDataManager.get().getDataPanoList().get(0).getScenesName());

        list.getChildAt(0).findViewById(R.id.LinearLayoutContent).performClick();
        Intent play = shadowOf(manager).getNextStartedActivity();
        ActivityPlayer_ player = Robolectric.buildActivity(ActivityPlayer_.class, play).setup().get();
        RecyclerView scenes = (RecyclerView) player.findViewById(R.id.recyclerView);
        // Two scenes, one for each saved image.
        waitFor(() -> scenes.getAdapter() != null && scenes.getAdapter().getItemCount() == 2);

        menu(list, 1);
        Intent editor = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(ActivityPanoEditor_.class.getName(), editor.getComponent().getClassName());
        assertEquals(id, ((PanoJson) editor.getParcelableExtra("extra_data")).getColumnId().longValue());
        Parcel sent = Parcel.obtain(); // the editor gets a copy of the tour, as another activity would
        editor.writeToParcel(sent, 0);
        sent.setDataPosition(0);
        ActivityPanoEditor_ edited = Robolectric.buildActivity(ActivityPanoEditor_.class, Intent.CREATOR.createFromParcel(sent)).setup().get();
        PanoEditorTest.waitForScenes(edited, 2);
        edited.findViewById(R.id.iv_sceneDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // The scene count dropping to one proves the confirm dialog's positive button carried out
        // the delete.
        PanoEditorTest.waitForScenes(edited, 1);
        edited.getRightMemuItem().performClick();
        shadowOf(manager).receiveResult(editor, shadowOf(edited).getResultCode(), shadowOf(edited).getResultIntent());
        idle(100);
        list.getChildAt(0).findViewById(R.id.LinearLayoutContent).performClick();
        // Playing again after the editor's result shows one scene, so the edit reached the stored
        // tour and not only the parcelled copy.
        ActivityPlayer_ replay = Robolectric.buildActivity(ActivityPlayer_.class, shadowOf(manager).getNextStartedActivity()).setup().get();
        RecyclerView replayed = (RecyclerView) replay.findViewById(R.id.recyclerView);
        waitFor(() -> replayed.getAdapter() != null);
        assertEquals(1, replayed.getAdapter().getItemCount());

        menu(list, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        idle(100);
        assertTrue(PanoDataManager.get().getDataPanoList().isEmpty());
        // With the last tour deleted, the manager swaps its content fragment for the empty
        // placeholder.
        assertTrue(manager.getSupportFragmentManager().findFragmentById(R.id.contentView) instanceof FragmentPanoEmpty);
    }
}
