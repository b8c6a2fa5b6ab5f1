/*
 * Feeds scanned or pasted text to QrCodeResolver.resolveScanResult and records what its callback
 * reports, then checks the resulting play source or error text. The cases cover stream URLs, live
 * pages, work links and plain text. Server URLs are built from the lanlevan.server system
 * property, and the assertions expect that server to know works 103 and 105 but not 999. Work
 * lookups answer later through the callback, so those cases wait for the recorded field to be set.
 * The other cases are asserted straight after resolve returns.
 */
package com.lanlevan.vr.ui.main.qrcode;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.main.ActivityMain_;
import com.lanlevan.vr.ui.player.ActivityPlayer_;
import com.lanlevan.vr.ui.player.PlaySourceInfo;
import com.lanlevan.vr.ui.widget.dialog.DTClipboardDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QrCodeResolverTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * If the property is unset this is null, and string concatenation then puts the text "null" at
     * the front of every server URL.
     */
    private final String server = System.getProperty("lanlevan.server");
    /**
     * Holds the outcome of the latest resolve call. resolve resets both fields to null first, so a
     * wait for a non-null value can only end on that call's own answer.
     */
    private PlaySourceInfo source;
    private String error;

    /**
     * isLink goes straight through as the first argument. The tests pass true only for /pano/show/
     * work links.
     */
    private void resolve(boolean isLink, String text) {
        source = null;
        error = null;
        QrCodeResolver.resolveScanResult(isLink, app, text, new QrCodeResolver.ResolveCallback() {
            @Override
            public void onSourceReady(PlaySourceInfo sourceInfo) {
                source = sourceInfo;
            }

            // Progress tips are ignored; only the final source or error is checked.
            @Override
            public void onProgress(String tip) {
            }

            @Override
            public void onError(String errorTip) {
                error = errorTip;
            }
        });
    }

    /** Stream URLs play in the live template; live pages play the server's live XML, or the address itself when it has no id. */
    @Test
    public void liveLinksPlayLive() {
        resolve(false, "rtmp://cam.example/live/1");
        assertEquals(PlaySourceInfo.MediaType.Live, source.getSourceType());
        // A raw rtmp address gets no path of its own. It is found inside the source's name, where
        // the live template embeds it as a url attribute.
        assertTrue(source.getName().contains("url =\"rtmp://cam.example/live/1\""));

        // A live page with id 101 maps to the server's /live/app/101 address.
        resolve(false, server + "/live/show/101");
        assertEquals(server + "/live/app/101", source.getPath());
        assertEquals(PlaySourceInfo.MediaType.Live, source.getSourceType());

        // This address carries no /live/show/ id, so the path is the address unchanged.
        resolve(false, "http://cam.example/tour?type=xml");
        assertEquals("http://cam.example/tour?type=xml", source.getPath());
    }

    /** Work links are looked up on the server; no id, an unknown work or any other text is an error. */
    @Test
    public void workLinksAreLookedUpAndOthersRefused() {
        resolve(true, server + "/pano/show/105");
        waitFor(() -> source != null);
        assertEquals("105", source.getFileName());
        assertEquals(PlaySourceInfo.MediaType.Collection, source.getSourceType());

        // An id the server does not know comes back through onError with the server's own message
        // text.
        resolve(true, server + "/pano/show/999");
        waitFor(() -> error != null);
        assertEquals("no such work", error);

        // "latest" is not a numeric id, so the readId error is reported without a server round
        // trip, and no wait is needed.
        resolve(true, server + "/pano/show/latest");
        assertEquals(app.getString(R.string.error_readId), error);

        // Text that matches no known form gives the generic resolve error, and the source stays
        // null.
        resolve(false, "hello");
        assertEquals(app.getString(R.string.error_scanner_resolve_qrcode), error);
        assertNull(source);
    }

    /** A work link on the clipboard is offered when a screen resumes; "watch" plays it, and the clipboard is emptied. */
    @Test
    public void copiedWorkLinkIsOfferedOnResume() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, server + "/pano/show/103"));
        Robolectric.buildActivity(ActivityMain_.class).setup();
        // The offer comes from the main screen's resume, and only asynchronously, so the test
        // waits for a DTClipboardDialog among the shown dialogs.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DTClipboardDialog));
        Dialog offer = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DTClipboardDialog).findFirst().get();
        assertEquals("MeiBund by night", ((TextView) offer.findViewById(R.id.tv_dialog_desc)).getText().toString());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        offer.findViewById(R.id.btn_dialog_watch).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityPlayer_.class.getName(), play.getComponent().getClassName());
        assertEquals("103", ((PlaySourceInfo) play.getParcelableExtra("playerData")).getFileName());
    }
}
