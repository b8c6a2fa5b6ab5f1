/*
 * Drives the business-card settings through its real screens and through CardManager. The first
 * test edits each field by starting the editor or the city chooser for a result. It then picks and
 * crops a head image, saves, and reads the card back on the Mine page. Each child screen's result
 * is passed back to the card screen by hand with receiveResult before the next step. The second
 * test checks the two places that refuse an empty name. The third checks that CardManager stores
 * the card in shared preferences and tells its listeners.
 */
package com.lanlevan.vr.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;
import com.lanlevan.vr.data.location.City;
import com.lanlevan.vr.libs.FileUtil;
import com.lanlevan.vr.ui.main.ActivityMain_;
import com.lanlevan.vr.ui.main.mine.FragmentMine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardSettingTest extends AppTest {

    /** Fills every field (editor, city chooser, album + crop), saves, and Mine's header shows the card. */
    @Test
    public void editedCardIsSavedAndShownOnMine() throws Exception {
        // Starts from no saved card, so the screen opens empty and the back-press check below sees
        // a card that has not been saved.
        CardManager.getInstance().updateCardInfo(null);
        ActivityCardSetting_ card = Robolectric.buildActivity(ActivityCardSetting_.class).setup().get();
        edit(card, R.id.item_name, "Lan");
        card.onBackPressed(); // a card with only its name would be lost: back asks first
        // The screen is still open, so back was held for a prompt rather than closing with only a
        // name filled in.
        assertTrue(!card.isFinishing());
        edit(card, R.id.item_phone, "13800000001");
        edit(card, R.id.item_company_name, "Lanlevan");
        edit(card, R.id.item_detail_address, "文一西路1号");

        // The company address comes from the location chooser, started for a result; the request
        // intent is kept so its reply can be handed back to the card screen.
        card.findViewById(R.id.item_company_address).performClick();
        ShadowActivity.IntentForResult toChooser = shadowOf(card).getNextStartedActivityForResult();
        ActivityLocationChooser_ chooser = Robolectric.buildActivity(ActivityLocationChooser_.class, toChooser.intent).setup().get();
        final ListView cities = (ListView) chooser.findViewById(R.id.lv_city);
        waitFor(() -> cities.getAdapter() != null);
        // The city is found by name rather than by a fixed index; nothing bounds pos, so the city
        // must be in the list or the lookup runs past the adapter's end.
        int pos = 0;
        while (!"杭州市".equals(((City) cities.getAdapter().getItem(pos)).name)) pos++;
        cities.performItemClick(null, pos, 0);
        // The chooser's own result code and intent go back to the card screen, as if the chooser
        // had finished.
        shadowOf(card).receiveResult(toChooser.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // Tapping the head opens a source dialog; item 1 is the choice that starts an ACTION_PICK
        // request, as the next assertion checks.
        card.findViewById(R.id.rl_head).performClick();
        ListView sources = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_items);
        sources.performItemClick(null, 1, 1);
        Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image is a real PNG in the temp folder, so the screen can read it and go on
        // to start the crop request.
        shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("picked.png"))));
        Intent crop = shadowOf(card).getNextStartedActivityForResult().intent;
        // The crop request names its output file in EXTRA_OUTPUT. The test writes a 70×70 JPEG
        // there itself, then reports RESULT_OK with no data.
        File head = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(head));
        shadowOf(card).receiveResult(crop, Activity.RESULT_OK, null);

        // dtmi_right is the save action; a complete card closes the screen.
        card.findViewById(R.id.dtmi_right).performClick();
        assertTrue(card.isFinishing());
        CardManager.Card saved = CardManager.getInstance().getCard();
        assertEquals("浙江省 杭州市", saved.getCompanyAddress());
        assertEquals(head.getAbsolutePath(), saved.getIcon());
        // The saved icon is the crop output in the user folder, not the picked file in the temp
        // folder.
        assertEquals(FileUtil.getUserFile(), head.getParentFile());

        // Main is built after the save, so Mine reads the stored card; its address line joins the
        // company address and the detail address with one space.
        ActivityMain_ main = Robolectric.buildActivity(ActivityMain_.class).setup().get();
        FragmentMine mine = (FragmentMine) main.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Lan", ((TextView) mine.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("浙江省 杭州市 文一西路1号", ((TextView) mine.getView().findViewById(R.id.tv_address)).getText().toString());
    }

    /** Clearing a filled name is refused by the editor; saving a card without a name names that field. */
    @Test
    public void emptyNameIsRefused() {
        // edit_type 0 with edit_content opens the editor already filled with a name.
        Intent intent = ActivityCardInfoEdit_.intent(RuntimeEnvironment.getApplication())
                .extra("edit_type", 0).extra("edit_content", "Lan").get();
        ActivityCardInfoEdit_ editor = Robolectric.buildActivity(ActivityCardInfoEdit_.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.et)).setText("  ");
        // A value made only of spaces counts as empty, so back is refused with the content-error
        // toast and the editor stays open.
        editor.onBackPressed();
        assertTrue(!editor.isFinishing());
        assertEquals(editor.getString(R.string.tip_edit_card_content_error), ShadowToast.getTextOfLatestToast());

        // A stored card with only an icon has an empty name. Saving it must stop, with
        // tip_not_edit's placeholder filled by card_name.
        CardManager.Card iconOnly = new CardManager.Card();
        iconOnly.setIcon("/x.jpg");
        CardManager.getInstance().updateCardInfo(iconOnly);
        ActivityCardSetting_ card = Robolectric.buildActivity(ActivityCardSetting_.class).setup().get();
        card.findViewById(R.id.dtmi_right).performClick();
        assertTrue(!card.isFinishing());
        assertEquals(String.format(card.getString(R.string.tip_not_edit), card.getString(R.string.card_name)),
                ShadowToast.getTextOfLatestToast());
        // The refused save leaves the stored name as "" rather than null.
        assertEquals("", CardManager.getInstance().getCard().getName());
    }

    /** The card is kept as JSON under "card" in "qu_meng_setting", read back equal, and listeners hear of it. */
    @Test
    public void cardRoundTrip() {
        CardManager.Card c = new CardManager.Card();
        c.setName("Mei");
        c.setCompanyAddress("上海市");
        final CardManager.Card[] heard = new CardManager.Card[1];
        // A one-element array lets the lambda record the card it was given.
        CardManager.OnCardInfoChangedListener listener = card -> heard[0] = card;
        CardManager.getInstance().addOnCardInfoChangedListener(listener);
        CardManager.getInstance().updateCardInfo(c);
        // Reads the raw preference string directly, so the stored format is checked apart from
        // getCard.
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("qu_meng_setting", 0).getString("card", null);
        assertTrue(json, json.contains("\"name\":\"Mei\""));
        assertTrue(c.equals(CardManager.getInstance().getCard()));
        // The listener is checked only after pending main-looper work runs, so the notice is not
        // expected during updateCardInfo itself.
        idle(0);
        // The check is identity, not equality: the listener gets the very object that was passed
        // in.
        assertTrue(heard[0] == c);
        CardManager.getInstance().removeCardInfoListener(listener);
        // Passing null removes the card, and getCard then returns null; the first test uses this
        // to start from nothing.
        CardManager.getInstance().updateCardInfo(null);
        assertNull(CardManager.getInstance().getCard());
    }

    /** Opens the field's editor, types the text, leaves with back and hands the result to the card screen. */
    private static void edit(ActivityCardSetting_ card, int item, String text) {
        // Shared by each text field. The field starts its editor for a result, and the editor is
        // built from that request intent.
        card.findViewById(item).performClick();
        ShadowActivity.IntentForResult toEditor = shadowOf(card).getNextStartedActivityForResult();
        ActivityCardInfoEdit_ editor = Robolectric.buildActivity(ActivityCardInfoEdit_.class, toEditor.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et)).setText(text);
        editor.onBackPressed();
        // When the text is not blank, back makes the editor set its result, which is forwarded
        // unchanged to the card screen.
        shadowOf(card).receiveResult(toEditor.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * Writes a 100×100 PNG under the temp folder and returns it, for use as a picked file.
     */
    private static File png(String name) throws Exception {
        File f = new File(FileUtil.getTempFile(), name);
        Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
        return f;
    }
}
