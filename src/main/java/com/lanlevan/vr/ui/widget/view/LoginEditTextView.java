/*
 * A composite text field that keeps an EditText with two hint labels and formats typed phone
 * numbers. Each text change goes through afterTextChangedOnHelloTextView: when
 * mPhoneFormatIfNeeded is set, it rewrites the text as space-separated digit groups. It then shows
 * both hint labels only while the field is empty and notifies the listener. getText undoes the
 * grouping for callers. The three view fields are null until the layout is bound, so setters that
 * touch them must not run before then.
 */
package com.lanlevan.vr.ui.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputFilter;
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

    @ViewById(R.id.edit_text_value)
    EditText mEditText;

    @ViewById(R.id.eidt_text_hint1)
    TextView mHintTextView1;

    @ViewById(R.id.eidt_text_hint2)
    TextView mHintTextView2;

    /**
     * Enables digit grouping while typing and space stripping in getText; false by default.
     */
    boolean mPhoneFormatIfNeeded;


    public LoginEditTextView(Context context) {
        super(context);
    }

    public LoginEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextColorRes(int colorId) {

        ColorStateList colors = getResources().getColorStateList(colorId);
        mEditText.setTextColor(colors);

    }

    /**
     * Replaces every existing input filter with a single length limit, so any other filters set
     * earlier are dropped.
     */
    public void setTextMaxLength(int max) {

        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(max)};
        mEditText.setFilters(filters);
    }

    public void setHintTextColorRes(int colorId) {

        ColorStateList colors = getResources().getColorStateList(colorId);
        mHintTextView1.setTextColor(colors);
        mHintTextView2.setTextColor(colors);

    }

    public void setBackgroundTintColorRes(int colorId) {

        getResources().getColorStateList(colorId);

    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public void setHintText(String hint1, String hint2) {
        mHintTextView1.setText(hint1);
        mHintTextView2.setText(hint2);
    }

    public void setImeOptions(int imeOptions) {
        mEditText.setImeOptions(imeOptions);
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public String getText() {

        String ret = mEditText.getText().toString();
        if (mPhoneFormatIfNeeded) {

            // Only strip the formatting spaces when the result is a phone number
            String phone = ret.replace(" ", "");

            if (StringUtil.isHandset(phone))
                return phone;

        }

        return ret;
    }

    public void setPhoneFormatIfNeeded(boolean phoneFormatIfNeeded) {
        mPhoneFormatIfNeeded = phoneFormatIfNeeded;
    }

    LoginEditTextViewListener mListener;

    public void setListener(LoginEditTextViewListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setEnabled(boolean temp) {

        mEditText.setEnabled(temp);
        mHintTextView1.setEnabled(temp);
        mHintTextView2.setEnabled(temp);

    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {

        mEditText.setOnEditorActionListener(listener);

    }


    @AfterViews
    void initUI() {
        // Setting empty text runs the text watcher, which gives the hint labels their initial
        // visible state.
        setText("");
    }


    /**
     * Editing the Editable here makes Android call this watcher again, so the equality check below
     * is what ends the recursion: the second pass produces the same text and changes nothing.
     */
    @AfterTextChange(R.id.edit_text_value)
    void afterTextChangedOnHelloTextView(Editable text, TextView hello) {
        LogUtil.d(getClass().getSimpleName(), "afterTextChangedOnHelloTextView(),text=" + text);


        if (mPhoneFormatIfNeeded) {

            String formatedText;

            // A leading '1' with only digits keeps the grouping; anything else, such as "2 34",
            // loses all spaces and becomes "234".
            if (canFormatToPhoneText(text.toString())) {
                formatedText = formatAsPhoneText(text.toString());
            } else {
                formatedText = text.toString().replace(" ", "");
            }

            if (!formatedText.equals(text.toString())) {
                LogUtil.d(getClass().getSimpleName(), "afterTextChangedOnHelloTextView(),formatedText=" + formatedText);
                text.replace(0, text.length(), formatedText);
            }

        }


        {
            // The hints act as a placeholder: both are VISIBLE only at length 0 and GONE once any
            // character is present.
            int t = 0;
            if (text.length() == 0)
                t = View.VISIBLE;
            else
                t = View.GONE;

            mHintTextView1.setVisibility(t);
            mHintTextView2.setVisibility(t);
        }


        if (mListener != null)
            mListener.OnEditTextChanged(this);

    }

    /**
     * Accepts text whose first character is '1' and whose stripped form parses back to itself as a
     * long; "138 1234" becomes "1381234" and passes, while "1a" throws NumberFormatException and
     * yields false. Digit strings too long for a long also throw and are rejected.
     */
    private boolean canFormatToPhoneText(String string) {

        boolean result = false;
        if (string != null && string.length() != 0)
            if (string.charAt(0) == '1') {
                string = string.replace(" ", "");
                try {
                    result = Long.valueOf(string).toString().equals(string);
                } catch (Exception e) {
                }
            }

        return result;
    }

    /**
     * Groups digits as three, then fours, with any remainder last: "13812345678" becomes "138 " +
     * "1234 " + "5678". Text of three characters or fewer is left whole, because x is reset to 0
     * and the loop cannot run.
     */
    private String formatAsPhoneText(String string) {
        string = string.replace(" ", "");
        String formatedString = "";

        int x = 3;

        if (x < string.length()) {
            formatedString += string.substring(0, x) + " ";
        } else {
            x = 0;
        }

        // The strict less-than keeps a full final group of four out of this loop, so no trailing
        // space is ever added.
        for (; x + 4 < string.length(); ) {
            formatedString += string.substring(x, x + 4) + " ";
            x += 4;
        }

        formatedString += string.substring(x, string.length());

        return formatedString;


    }

    /**
     * Fired after every text change, once formatting and hint visibility have been applied.
     */
    public interface LoginEditTextViewListener {
        void OnEditTextChanged(LoginEditTextView view);
    }
}
