/*
 * Shows a message's title and text; when a link is supplied, it appends a tap hint and opens the
 * link in a web view on tap.
 */
package com.lanlevan.vr.ui.mine;

import android.view.View;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.common.WebViewActivity_;
import com.lanlevan.vr.ui2.ActivityBase;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message_detail)
public class ActivityMessageDetail extends ActivityBase {

    public static final String URL_EXTRA = "url";
    public static final String TITLE_EXTRA = "title";
    public static final String CONTENT_EXTRA = "content";

    @Extra(URL_EXTRA)
    String url;
    @Extra(TITLE_EXTRA)
    String title;
    @Extra(CONTENT_EXTRA)
    String content;
    @ViewById(R.id.tv_content)
    TextView contentView2;

    @Override
    protected void setUpViews() {
        if (title != null) {
            setTitleText(title);
        }

        // A url of length 0 or 1 counts as absent: no hint is appended and the text gets no click
        // handler.
        if (url != null && url.length() > 1) {
            content = content + getString(R.string.detail_click, url);
            contentView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The web view receives the url under the key Url, with BackInH5 set to false.
                    WebViewActivity_.intentBuilder(ActivityMessageDetail.this)
                            .extra("Url", url)
                            .extra("BackInH5", false).start();
                }
            });
        }

        // The text is set after the hint is appended, so the displayed content includes it.
        contentView2.setText(content);
    }
}
