/*
 * Edits one business-card field, chosen by the editType extra, and returns the new text to the
 * caller. setupEditor picks the title and input limits for the type and fills in the trimmed
 * current value; the keyboard opens on start and closes on pause. Back acts as save: the text is
 * stripped of whitespace and compared with the original to choose between cancel, a result, or an
 * error toast.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.common.UiUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_card_info_edit)
public class ActivityCardInfoEdit extends ActivityBase {
    public static final int TYPE_NAME_DEFAULT = 0;

    /**
     * Equals TYPE_NAME_DEFAULT, which is 0 and also the int default when no type extra arrives, so
     * a missing type means a name is edited.
     */
    public static final int TYPE_NAME = TYPE_NAME_DEFAULT;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_COMPANY = 2;
    public static final int TYPE_ADDRESS = 3;

    /**
     * These keys are used both for the incoming extras and for the result intent, so the result
     * carries back the field type it was opened with.
     */
    public static final String EXTRA_TYPE_KEY = "edit_type";
    public static final String EXTRA_CONTENT_KEY = "edit_content";

    @ViewById(R.id.et)
    EditText editText;

    @Extra(ActivityCardInfoEdit.EXTRA_TYPE_KEY)
    int editType;
    @Extra(ActivityCardInfoEdit.EXTRA_CONTENT_KEY)
    String editContent;

    /**
     * 判断是否为合法手机号码,以11位数字组成，由'1'字打头,第二位数为'3','5'或'8'
     *
     * @return 是否合法
     */
    public static boolean isValidPhone(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;

        // Requires exactly 11 digits: a 1, then 3, 5 or 8, then nine more. A string with 2 as the
        // second digit, or with only 10 digits, fails.
        return mobiles.matches("[1][358]\\d{9}");
    }

    @Override
    protected void initViews() {
        super.initViews();

        editText.setHintTextColor(getColorById(R.color.color_999999));
        editText.setTextColor(getColorById(R.color.color_999999));

        setupEditor();
        //自动弹出输入法
        UiUtils.showSoftInputDelayed(editText, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UiUtils.hideSoftInput(editText);
    }

    /**
     * 初始化编辑内容，根据编辑类型不同，设置不同的标题和输入限制
     */
    private void setupEditor() {
        // Name is limited to 10 characters, phone to 15 digits and company to 15 characters;
        // address has no limit. An unknown type keeps resId at -1, so no title is set.
        int resId = -1;
        switch (editType) {
            case TYPE_NAME:
                resId = R.string.card_name;
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                break;
            case TYPE_PHONE:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                resId = R.string.card_phone;

                break;
            case TYPE_COMPANY:
                resId = R.string.card_company_name;
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                break;
            case TYPE_ADDRESS:
                resId = R.string.card_detail_address;
                break;
        }
        if (resId != -1) setTitle(resId);

        // Whitespace-only content is not filled in, and the cursor goes to the end of the trimmed
        // text.
        if (editContent != null && editContent.trim().length() > 0) {
            String text = editContent.trim();
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }

    @Override
    public void onBackPressed() {
        // 去除所有空格和换行
        String text = editText.getEditableText().toString();
        text = TextUtils.isEmpty(text) ? "" : text;
        text = text.trim().replaceAll(" ", "");
        // After this step the text holds no whitespace at all; for example " a b\n" becomes "ab".
        text = text.replaceAll("\\s", "");
        text = text.replaceAll("\t", "");
        text = text.replaceAll("\n", "");
        text = text.replaceAll("//s+/g", "");

        editContent = TextUtils.isEmpty(editContent) ? "" : editContent;
        // editContent is compared without stripping, so an original "a b" left untouched becomes
        // "ab", counts as changed and is returned with RESULT_OK.
        if (editContent.equals(text)) { // 无改变，取消当前操作
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CONTENT_KEY, text);
            intent.putExtra(EXTRA_TYPE_KEY, editType);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Empty text after a change shows a toast and keeps the screen open, because
            // super.onBackPressed is never called.
            showToastById(R.string.tip_edit_card_content_error);
        }
    }
}
