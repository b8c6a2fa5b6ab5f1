/*
 * Base activity for the app's screens. It styles the status bar and title bar, shows toasts, and
 * holds one progress dialog at a time. On every resume it reads the newest clipboard text and
 * passes it to QrCodeResolver. The resolver answers through onSourceReady, onProgress or onError.
 * onSourceReady and onError both blank the clipboard, so the same text is not resolved again on
 * the next resume. copiedText is filled by onPrimaryClipChanged and cleared in onPause, so each
 * resume starts from a fresh read.
 */
package com.lanlevan.vr.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.lanlevan.module.app.ActivityWithOneActiveFragment;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.App;
import com.lanlevan.vr.libs.ViewInjector;
import com.lanlevan.vr.ui.common.PlaybackLauncher;
import com.lanlevan.vr.ui.main.qrcode.QrCodeResolver;
import com.lanlevan.vr.ui.player.PlaySourceInfo;
import com.lanlevan.vr.ui.widget.dialog.DTClipboardDialog;
import com.lanlevan.vr.ui.widget.dialog.DTProgressDialog;

import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class ActivityBase extends ActivityWithOneActiveFragment implements
        ClipboardManager.OnPrimaryClipChangedListener, QrCodeResolver.ResolveCallback {

    /**
     * Kept so that a new toast cancels the previous one instead of queueing behind it.
     */
    Toast toast;
    DTClipboardDialog clipboardDialog;
    ClipboardManager clipboardManager;
    /**
     * Latest clipboard text, set by onPrimaryClipChanged and reset to null in onPause.
     */
    String copiedText;
    /**
     * At most one progress dialog is referenced; showProgressDialog dismisses and replaces it.
     */
    private DTProgressDialog progressDialog;

    @Override
    protected void initViews() {
        //状态栏图标兼容版本
        setStatusBarLightMode(true);
        setStatusBarBackground(getResources().getDrawable(R.drawable.state_bar_top_background));
        setTitleBarColor(getColorById(R.color.color_ffffff));
        getBackArrowMenuItem().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.titlebar_iconfont_textsize));
        setTitleBottomLineBackground(R.color.color_eeeeee);
        // onSourceReady and onError use this manager without a null check, so initViews must have
        // run before the resolver calls back.
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    /**
     * The oldest screens mark views with application.annotation.ViewById/Click; they are bound
     * here, once the layout is in place.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewInjector.inject(this);
    }

    /**
     * Uses the Resources.getColor overload without a theme argument, which is deprecated.
     */
    @SuppressWarnings("deprecation")
    public int getColorById(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * User will see a toast with a String.
     *
     * @param text The string.
     */
    public void showToast(String text) {
        // Cancelling first means that quick successive calls show only the latest text.
        if (toast != null) {
            toast.cancel();
        }
        // Built on the application context rather than on this activity.
        toast = Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showToastById(int textId) {
        showToast(getString(textId));
    }


    /**
     * User will see a progress UI.
     *
     * @param tip The tip.
     */
    public synchronized void showProgressById(int tip, boolean showButton, DialogInterface.OnCancelListener cancelListener) {
        // Resolves the string resource, then delegates; cancelListener is attached to the dialog's
        // cancel event.
        showProgressDialog(getString(tip), showButton, cancelListener);
    }


    /**
     * User will see a progress UI.
     *
     * @param tip The tip.
     */
    public synchronized void showProgressTip(String tip, boolean showButton) {
        showProgressDialog(tip, showButton, null);
    }


    /**
     * User will see a progress UI.
     *
     * @param tip The tip.
     */
    public synchronized void showProgressDialog(String tip, boolean showButton, DialogInterface.OnCancelListener listener) {
        // Dismisses any dialog already showing, so repeated calls swap the tip instead of stacking
        // dialogs.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new DTProgressDialog(this);
        progressDialog.setWidthPercentage(0.5f);
        progressDialog.setOnCancelListener(listener);
        // When showButton is false the dialog cannot be cancelled, so the listener is never
        // reached through a cancel.
        progressDialog.setCancelable(showButton);
        progressDialog.setTip(tip);
        progressDialog.show();
    }

    /**
     * User will see a progress UI.
     *
     * @param tip The tip.
     */
    public void showLoading(String tip) {
        showProgressTip(tip, true);
    }


    /**
     * User will see a progress UI.
     *
     * @param tip The tip.
     */
    public void showLoadingById(int tip, boolean show) {
        showProgressTip(getString(tip), show);
    }

    public void showLoadingRes(int tip) {
        showLoading(getString(tip));
    }

    /**
     * Dismisses but keeps the reference, which is why isProgressShowing also checks isShowing().
     */
    public void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void onPrimaryClipChanged() {
        // Null until initViews has run.
        if (clipboardManager != null) {

            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null) {
                // Takes the last item of the clip.
                ClipData.Item item = clipData.getItemAt(clipData.getItemCount() - 1);
                if (item != null) {
                    // 非文本内容（如图片、URI）没有文字
                    CharSequence text = item.getText();
                    if (text != null) {
                        // Non-text clips leave copiedText as it was.
                        copiedText = text.toString();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here makes onResume act only on text read during that resume.
        copiedText = null;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away.
        hideProgress();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the clipboard directly rather than waiting for a change event; null or empty text
        // stops here.
        onPrimaryClipChanged();
        if (TextUtils.isEmpty(copiedText)) {
            return;
        }
        // This activity is passed both as the context and as the ResolveCallback that receives the
        // result.
        QrCodeResolver.resolveScanResult(true, this, copiedText, this);
    }

    @Override
    public void onSourceReady(final PlaySourceInfo sourceInfo) {
        // Replaces the clipboard with empty text, so the next onResume finds it empty and skips
        // resolving.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
        SpannableStringBuilder s = null;
        ForegroundColorSpan nickNameFC = new ForegroundColorSpan(getColorById(R.color.color_333333));
        ForegroundColorSpan titleFC = new ForegroundColorSpan(getColorById(R.color.color_5290dd));
        // A null source only clears the clipboard; no dialog is shown.
        if (sourceInfo != null) {
            // Drops any earlier clipboard dialog before building a new one.
            if (clipboardDialog != null) {
                clipboardDialog.dismiss();
                clipboardDialog = null;
            }
            clipboardDialog = new DTClipboardDialog(this);
            clipboardDialog.setWidthPercentage(0.9f);
            clipboardDialog.setCancelable(false);

            String nickName = sourceInfo.getCoverUrl();
            String title = sourceInfo.getCreator();

            s = new SpannableStringBuilder();
            // Without the first string only the creator text is shown. Otherwise both strings are
            // joined and coloured separately. Example: "Ab" and "Cde" give spans [0,2) and [2,5).
            if (TextUtils.isEmpty(nickName)) {
                s.append(title);
                s.setSpan(titleFC,
                        0,
                        title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                s.append(nickName);
                s.setSpan(nickNameFC,
                        0,
                        nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                s.append(title);
                s.setSpan(titleFC,
                        nickName.length(),
                        nickName.length() + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Close only dismisses the dialog; watch dismisses it and then opens the player with
            // the same source.
            clipboardDialog.setImage(sourceInfo.getSourceId())
                    .updataDesc(s)
                    .setOnCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clipboardDialog.dismiss();
                        }
                    }).setOnWatchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clipboardDialog.dismiss();
                    PlaybackLauncher.startPlayer(ActivityBase.this.getContext(), sourceInfo);

                }
            }).show();
        }

    }

    @Override
    public void onProgress(String progress) {
        // Resolver progress messages are shown as toasts.
        showToast(progress);
    }

    @Override
    public void onError(String error) {
        // Blanking the clipboard on failure stops the same failing text from being retried on
        // every resume.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
    }

    @SuppressWarnings("deprecation")
	@Override
    public int getScreenWidth() {
        // Uses the deprecated Display width and height, which give the current display size in
        // pixels.
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    @SuppressWarnings("deprecation")
	@Override
    public int getScreenHeight() {
        return getWindowManager().getDefaultDisplay().getHeight();
    }
}
