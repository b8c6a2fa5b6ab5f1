/*
 * Opens the web screen on a help page from the server named by the lanlevan.server system
 * property. It checks the loaded URL and the shortened title, that back steps back in the page
 * history rather than closing, and that the page client takes over a work page link and starts a
 * screen for it.
 */
package com.lanlevan.vr.ui.common;

import android.app.Application;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTest {

    /** The page loads under its (shortened) title; back steps back in the page; a work page opens the work screen. */
    @Test
    public void showsPageGoesBackInItAndOpensWorkPagesInTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // With no such property the URLs start with "null", but the asserts build the same string
        // and still match.
        String server = System.getProperty("lanlevan.server");
        WebViewActivity_ screen = Robolectric.buildActivity(WebViewActivity_.class, WebViewActivity_.intentBuilder(app)
                .setUrl(server + "/files/help/1.html").setTitle("How to shoot a panorama").get()).setup().get();
        WebView page = (WebView) screen.findViewById(R.id.mWebView);
        ShadowWebView shadow = shadowOf(page);
        assertEquals(server + "/files/help/1.html", shadow.getLastLoadedUrl());
        // "How to shoot a panorama" is 23 characters, and the title keeps the first 15, "How to
        // shoot a " with its trailing space, then adds "...".
        assertEquals("How to shoot a ...", screen.getTitleMenuItem().getLabelView().getText().toString());

        // Two history entries let the view go back, so back calls goBack once instead of finishing
        // the screen.
        shadow.pushEntryToHistory(server + "/files/help/1.html");
        shadow.pushEntryToHistory(server + "/files/help/2.html");
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(screen.isFinishing());

        // True means the page client handles the URL itself. The started intent's data carries the
        // same number, 104, as the page path.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, server + "/pano/show/104"));
        assertEquals("qumeng://collection?id=104", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
