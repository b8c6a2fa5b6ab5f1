/*
 * Screen where the user types a link that is resolved into a playable source and handed to the
 * player. The soft keyboard opens on resume and closes on pause. The keyboard's next action calls
 * submitInput, which rejects empty text with a toast or else passes it to QrCodeResolver with
 * scanCallback. The callback shows loading during progress and toasts errors; on success it starts
 * playback and closes this screen.
 */
package com.lanlevan.vr.ui.main.link;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.common.UiUtils;
import com.lanlevan.vr.ui.common.PlaybackLauncher;
import com.lanlevan.vr.ui.main.qrcode.QrCodeResolver;
import com.lanlevan.vr.ui.player.PlaySourceInfo;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_input_link)
public class ActivityInputLink extends ActivityBase implements TextView.OnEditorActionListener {

    @ViewById(R.id.et)
    EditText inputField;

    @Override
    protected void initViews() {
        super.initViews();
        toggleTitleBarVisible(false);
        toggleBottomLineVisible(false);
        inputField.setTextColor(getColorById(R.color.color_999999));
        inputField.setHintTextColor(getColorById(R.color.color_999999));
        inputField.setOnEditorActionListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 弹出键盘
        UiUtils.showSoftInputDelayed((View) inputField, (UiUtils.InputMethodCallback) null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears any loading indicator left by an unfinished resolve once the screen leaves the
        // foreground.
        hideProgress();
        // 隐藏键盘
        UiUtils.hideSoftInput(inputField);
    }

    @Click(R.id.tv_cancel)
    public void onClickCancel() {
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action is reported as handled, but only the next action submits.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            submitInput();
        }
        return true;
    }

    public void submitInput() {

        String input = inputField.getText().toString();
        // isEmpty treats both null and "" as empty, so blank input never reaches the resolver.
        if (!TextUtils.isEmpty(input)) {
            QrCodeResolver.resolveScanResult(true, this, input, scanCallback);
        } else {
            showToastById(R.string.error_scanner_resolve_empty_input);
        }
    }

    QrCodeResolver.ResolveCallback scanCallback = new QrCodeResolver.ResolveCallback() {
        @Override
        public void onSourceReady(PlaySourceInfo source) {
            hideProgress();

            PlaybackLauncher.startPlayer(ActivityInputLink.this, source);
            // Finishing after the player launches takes this screen off the back stack.
            finish();
        }

        @Override
        public void onProgress(String msgId) {
            showLoading(msgId);
        }

        @Override
        public void onError(String msg) {
            showToast(msg);
            hideProgress();
        }
    };
}
