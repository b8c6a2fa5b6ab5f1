/*
 * Reaches the link entry screen through the Find tab's popup menu and submits two links with the
 * keyboard's next action. The first matches no known form; the second is a server work link ending
 * in 201. The refused link leaves the screen open with a tip. The accepted one finishes the screen
 * and starts the player with that work as a video.
 */
package com.lanlevan.vr.ui.main.link;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.main.find.FindFragmentTest;
import com.lanlevan.vr.ui.player.ActivityPlayer_;
import com.lanlevan.vr.ui.player.PlaySourceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ActivityInputLinkTest extends AppTest {

    /** From the Find page's menu: a link that matches nothing is refused with a tip; a typed work link plays that work. */
    @Test
    public void typedWorkLinkPlaysTheWork() {
        Application app = RuntimeEnvironment.getApplication();
        FindFragmentTest.openFind().getView().findViewById(R.id.iv_menu_more).performClick();
        // The menu is a popup window, so its content view is read from the application shadow, not
        // from the fragment.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_input_link).performClick();
        ActivityInputLink_ screen = Robolectric.buildActivity(ActivityInputLink_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        EditText field = (EditText) screen.findViewById(R.id.et);

        field.setText("http://example.org/nothing");
        // Submitting goes through the editor action rather than a button.
        field.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(app.getString(R.string.error_scanner_resolve_link), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        field.setText(System.getProperty("lanlevan.server") + "/pano/show/201");
        field.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // The link is resolved in the background, so the test waits for the screen to finish.
        waitFor(screen::isFinishing);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityPlayer_.class.getName(), play.getComponent().getClassName());
        PlaySourceInfo source = play.getParcelableExtra("playerData");
        assertEquals("201", source.getFileName());
        assertEquals(PlaySourceInfo.MediaType.VIDEO, source.getSourceType());
    }
}
