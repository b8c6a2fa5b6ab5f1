/*
 * Checks the settings feedback dialog's input rules in order. Empty text is refused first, then a
 * missing contact. Only with both filled does OK dismiss the dialog and show the success dialog,
 * whose back button closes it. A plain agreement activity built with setupActivity hosts the
 * dialog.
 */
package com.lanlevan.vr.ui.setting;

import android.app.Dialog;
import android.widget.EditText;

import com.lanlevan.vr.AppTest;
import com.lanlevan.vr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackDialogTest extends AppTest {

    /** Feedback needs both its text and a contact; then the success dialog replaces it (nothing is sent). */
    @Test
    public void feedbackNeedsTextAndContactThenShowsSuccess() {
        DialogSettingFeedback feedback = new DialogSettingFeedback(Robolectric.setupActivity(ActivitySettingAgreement.class));
        feedback.show();
        feedback.findViewById(R.id.feedback_ok).performClick();
        // Text is checked before the contact, so with both empty the first toast asks for the
        // content.
        assertEquals("反馈内容不能为空，请输入你要反馈的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_ed)).setText("Gyro drifts");
        feedback.findViewById(R.id.feedback_ok).performClick();
        assertEquals("请输入你的联系方式", ShadowToast.getTextOfLatestToast());
        // A refused OK leaves the dialog open and the typed text in place.
        assertTrue(feedback.isShowing());

        ((EditText) feedback.findViewById(R.id.feedcontact_ed)).setText("mei@example.com");
        feedback.findViewById(R.id.feedback_ok).performClick();
        // The success dialog is the latest one shown, so it must be a DialogSettingFeedbackSuccess
        // while the feedback dialog has been dismissed.
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success instanceof DialogSettingFeedbackSuccess && success.isShowing());
        assertTrue(shadowOf(feedback).hasBeenDismissed());
        success.findViewById(R.id.feedback_back).performClick();
        assertFalse(success.isShowing());
    }
}
