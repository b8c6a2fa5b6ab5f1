/*
 * Builds a text field from a tinted background button, an EditText and two hint labels that are
 * visible only while the field is empty. With phone formatting on, digit input starting with '1'
 * is regrouped as 3-4-4 with spaces while typing, and getText strips the spaces again. The
 * generated subclass binds the child views, attaches a text watcher that calls onAfterTextChanged,
 * and then runs initViews. The TextChangeListener hears about every text change after formatting
 * and hint updates are done.
 */
package com.lanlevan.vr.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.module.libs.LogUtil;
import com.lanlevan.vr.libs.StringUtil;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_register_edit)
public class LoginEditTextView extends FrameLayout {
    @ViewById(R.id.edit_background_view)
    AppCompatButton backgroundView;

    @ViewById(R.id.edit_text_value)
    EditText valueEdit;

    @ViewById(R.id.eidt_text_hint1)
    TextView hintView1;

    @ViewById(R.id.eidt_text_hint2)
    TextView hintView2;

    /**
     * Read by both onAfterTextChanged and getText. When false, the text is left exactly as typed.
     */
    boolean phoneFormat;

    public interface TextChangeListener {
        void onInputChanged(LoginEditTextView view);
    }

    TextChangeListener listener;

    public LoginEditTextView(Context context) {
        super(context);
    }

    public LoginEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextColorRes(int colorRes) {
        ColorStateList colorsList = getResources().getColorStateList(colorRes);
        valueEdit.setTextColor(colorsList);
    }

    public void setHintTextColorRes(int colorRes) {
        ColorStateList colorsList = getResources().getColorStateList(colorRes);
        hintView1.setTextColor(colorsList);
        hintView2.setTextColor(colorsList);
    }

    public void setBackgroundTintColorRes(int colorRes) {
        ColorStateList colorsList = getResources().getColorStateList(colorRes);
        backgroundView.setSupportBackgroundTintList(colorsList);
    }

    public void setText(String text) {
        valueEdit.setText(text);
    }

    public void setHintText(String text1, String text2) {
        hintView1.setText(text1);
        hintView2.setText(text2);
    }

    public void setImeOptions(int imeOptions) {
        valueEdit.setImeOptions(imeOptions);
    }

    public void setInputType(int inputType) {
        valueEdit.setInputType(inputType);
    }

    /**
     * With phoneFormat on, the text comes back without spaces only if StringUtil.isHandset accepts
     * it. In every other case, including phoneFormat off, the raw text is returned with its spaces
     * kept.
     */
    public String getText() {
        String text = valueEdit.getText().toString();
        if (phoneFormat) {
            text = text.replace(" ", "");
            if (StringUtil.isHandset(text)) {
                return text;
            }
        }
        return valueEdit.getText().toString();
    }

    public void setPhoneFormatIfNeeded(boolean format) {
        phoneFormat = format;
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards the flag to the four child views. super.setEnabled is not called, so this
     * container's own isEnabled() keeps its earlier value.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.backgroundView.setEnabled(enabled);
        this.valueEdit.setEnabled(enabled);
        this.hintView1.setEnabled(enabled);
        this.hintView2.setEnabled(enabled);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        valueEdit.setOnEditorActionListener(listener);
    }

    /**
     * Runs after views are bound and the watcher is attached. setText("") therefore already passes
     * through onAfterTextChanged, so the hints start visible.
     */
    @AfterViews
    void initViews() {
        setText("");
        setTextColorRes(R.color.register_edit_text);
        setHintTextColorRes(R.color.register_edit_text_hint);
        setBackgroundTintColorRes(R.color.register_edit_text_hint);
    }

    @AfterTextChange(R.id.edit_text_value)
    void onAfterTextChanged(Editable editable, TextView textView) {
        LogUtil.d(getClass().getSimpleName(), "afterTextChangedOnHelloTextView(),text=" + editable);

        // Text that is not a phone number only has its spaces removed. For example, "ab c" becomes
        // "abc" and "1381234" becomes "138 1234".
        if (phoneFormat) {
            String formatedText = editable.toString();
            if (isPhoneNumber(editable.toString())) {
                formatedText = formatPhoneNumber(editable.toString());
            } else {
                formatedText = formatedText.replace(" ", "");
            }

            // editable.replace fires the watcher again and re-enters this method. On that second
            // pass the text is already formatted, so this check finds no change and the recursion
            // stops.
            if (!formatedText.equals(editable.toString())) {
                LogUtil.d(getClass().getSimpleName(), "afterTextChangedOnHelloTextView(),formatedText=" + formatedText);
                editable.replace(0, editable.length(), formatedText);
            }
        }

        // Hints show only for empty input and are hidden as soon as one character is present.
        int visibility = View.GONE;
        if (editable.length() == 0) {
            visibility = View.VISIBLE;
        }
        this.hintView1.setVisibility(visibility);
        this.hintView2.setVisibility(visibility);
        if(listener != null) {
            listener.onInputChanged(this);
        }
    }

    /**
     * The value must start with '1' and, with its spaces removed, parse as a long that prints back
     * identically. For example, "138 1234" gives true, "1a2" throws and gives false, and more than
     * 19 digits overflows long and gives false.
     */
    private boolean isPhoneNumber(String val) {
        if (val == null || val.length() == 0 || val.charAt(0) != '1') {
            return false;
        }

        val = val.replace(" ", "");
        try {
            Long longNum = Long.valueOf(val);
            if (longNum.toString().equals(val)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * "13812345678" becomes "138 " with index 3, then "1234 " with index 7, and the loop ends
     * because 11 is not greater than 11. The remaining "5678" is appended, giving "138 1234 5678".
     * The last group never gets a trailing space, and input of 3 characters or fewer comes back
     * unchanged.
     */
    private String formatPhoneNumber(String val) {
        val = val.toString().replace(" ", "");
        int index = 0;
        String strPhoneNumber = "";
        if (3 < val.length()) {
            strPhoneNumber += val.substring(0, 3) + " ";
            index = 3;
        }
        while (index + 4 < val.length()) {
            strPhoneNumber += val.substring(index, index + 4) + " ";
            index += 4;
        }
        strPhoneNumber += val.substring(index, val.length());
        return strPhoneNumber;
    }
}
