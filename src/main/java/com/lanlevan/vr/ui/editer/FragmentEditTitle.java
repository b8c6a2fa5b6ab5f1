/*
 * Edits a pano's title. initViews turns the right menu item into a save button and prefills the
 * text field from the PanoJson in the arguments. It also caps typing at 20 characters, counted
 * after whitespace is stripped. Pressing save writes the normalized title into the PanoJson's
 * scene name and into the title inside its JSON string. The PanoJson is then returned to the host
 * activity as an OK result before the activity finishes. The soft keyboard is shown after setup
 * and hidden on pause.
 */
package com.lanlevan.vr.ui.editer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lanlevan.module.widget.DTMenuItem;
import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.PanoJson;
import com.lanlevan.vr.libs.GsonUtil;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.common.UiUtils;
import com.player.data.ManagerData;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pano_info_edit_title)
public class FragmentEditTitle extends  BaseFragment {
    private static final String TAG = FragmentEditTitle.class.getSimpleName();
    private static final int MAX_TITLE_LENGTH = 20;
    @ViewById(R.id.et)
    EditText titleEdit;

    PanoJson panoJson;

    @Override
    protected void initViews() {
        super.initViews();

        getBaseActivity().getRightMemuItem()
                .setText(R.string.sceneSave)
                .setIsUseIconFont(false)
                .setTextColor(getColorById(R.color.color_007aff))
                .setVisibility(View.VISIBLE);

        setActivityTitle(R.string.input_pano_name);
        titleEdit.setHint(R.string.input_pano_name);
        titleEdit.setHintTextColor(getColorById(R.color.color_999999));
        titleEdit.setTextColor(getColorById(R.color.color_999999));
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.i(TAG, "beforeTextChanged\n" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i(TAG, "onTextChanged\n" + s);

                String title = s.toString();
                String newTitle = normalizeTitle(title);

                // The limit is checked on the normalized text, so whitespace does not count: 22
                // typed characters that include 2 spaces normalize to 20 and stay as typed. The
                // field is replaced only when the limit is exceeded, and then with the stripped,
                // truncated text.
                if (newTitle.length() > MAX_TITLE_LENGTH) {
                    showToast("只能输入20个字", true);
                    newTitle = newTitle.substring(0, MAX_TITLE_LENGTH);
                    // setText calls this watcher again. The new text is at most 20 characters, so
                    // the second pass does not truncate. The cursor is then placed after the last
                    // character.
                    titleEdit.setText(newTitle);
                    titleEdit.setSelection(newTitle.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.i(TAG, "afterTextChanged\n" + s);
            }
        });

        Bundle data = getArguments();
        // getArguments must not be null here, so the fragment needs arguments even when they carry
        // no PanoJson. Without a PanoJson the field starts empty and saving returns nothing.
        panoJson = data.getParcelable("extra_data");
        if (panoJson != null) {
            String title = panoJson.getScenesName();
            if (!TextUtils.isEmpty(title)) {
                titleEdit.setText(title);
                titleEdit.setSelection(title.length());
            }
        }

        UiUtils.showSoftInputDelayed(titleEdit, null);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The keyboard opened at the end of initViews is closed whenever the fragment pauses.
        UiUtils.hideSoftInput(titleEdit);
    }


    @Override
    protected boolean onRightMenuItemClicked(DTMenuItem item) {
        // The save runs before the base handling, and it may already have finished the activity.
        saveTitle();
        return super.onRightMenuItemClicked(item);
    }

    String normalizeTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        // Whitespace is removed everywhere, not only at the ends, so " my\tpano \n" becomes
        // "mypano". Null or empty input gives an empty string.
        return title
                .trim()
                .replaceAll(" ", "")
                .replaceAll("\\s", "")
                .replaceAll("\t", "")
                .replaceAll("\n", "")
                .replaceAll("//s+/g", "");
    }

    private void saveTitle() {
        String title = titleEdit.getText().toString().trim();

        title = normalizeTitle(title);

        // A title that is empty after stripping, such as one made only of spaces, is rejected with
        // a toast, and the screen stays open.
        if (TextUtils.isEmpty(title)) {
            showToastById(R.string.empty_name);
        } else {
            if (panoJson != null) {
                // The JSON is rewritten only when the name changed. An unchanged name still
                // returns the PanoJson as an OK result.
                if (!title.equals(panoJson.getScenesName())) {
                    panoJson.setScenesName(title);

                    // 更新文字

                    String jsonStr = panoJson.getJsonStr();
                    ManagerData data = GsonUtil.createFromJsonString(jsonStr, ManagerData.class);
                    // If the stored JSON cannot be parsed, only the scene name changes, and the
                    // JSON string keeps its old title.
                    if (data != null) {
                        data.settings.title = title;

                        String newJsonStr = GsonUtil.getJsonString(data);
                        panoJson.setJsonStr(newJsonStr);
                    }
                }

                // A result is set only when a PanoJson was passed in; otherwise saving a non-empty
                // title does nothing visible.
                Intent data = new Intent();
                data.putExtra("extra_data", panoJson);
                getActivity().setResult(Activity.RESULT_OK, data);
                finishActivity();
            }
        }
    }
}
