/*
 * Logs in through WorkDetailTest's helper and loads the first page of messages from the server. It
 * marks the first message whose url is longer than one character as read. It then opens the detail
 * screen with that message's url and content as extras, and taps the content to follow the link.
 */
package com.lanlevan.vr.ui.mine;

import android.content.Intent;
import android.widget.TextView;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.MessageInfo;
import com.lanlevan.vr.data.service.MessageService;
import com.lanlevan.vr.ui.common.WebViewActivity_;
import com.lanlevan.vr.ui.workdetail.WorkDetailTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageDetailTest extends AppTest {

    /** A message from the server is marked read and opened; its link opens the web page. */
    @Test
    public void messageOpensItsPage() {
        WorkDetailTest.login("lan", "secret1");
        List<MessageInfo> messages = new ArrayList<>();
        // Page 0 is requested. The lambda adds every message the callback delivers, and the test
        // waits until any arrive.
        MessageService.requestMessageListFromNet(0, (type, infos, lastId) -> messages.addAll(infos));
        waitFor(() -> !messages.isEmpty());
        // get() throws NoSuchElementException if no message has such a url.
        MessageInfo message = messages.stream().filter(m -> m.getUrl() != null && m.getUrl().length() > 1).findFirst().get();
        AtomicBoolean read = new AtomicBoolean();
        // read::set stores the boolean the service reports, so the wait only ends if the service
        // reports true.
        MessageService.requestSetMessageReadStatus(message.getId(), read::set);
        waitFor(read::get);

        ActivityMessageDetail_ detail = Robolectric.buildActivity(ActivityMessageDetail_.class,
                ActivityMessageDetail_.intent(RuntimeEnvironment.getApplication()).extra("url", message.getUrl())
                        .extra("content", message.getContent()).get()).setup().get();
        TextView content = (TextView) detail.findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().startsWith("Welcome to the app"));
        content.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), next.getComponent().getClassName());
        // The web screen reads the link under the key "Url", capitalised, while the detail screen
        // was given "url".
        assertEquals(message.getUrl(), next.getStringExtra("Url"));
    }
}
