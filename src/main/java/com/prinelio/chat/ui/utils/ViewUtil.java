/*
 * Attaches a filter that strips SPECIAL characters from input, and a watcher that keeps a confirm
 * view enabled only while the text isn't blank.
 */
package com.prinelio.chat.ui.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * 输入框工具
 */
public class ViewUtil {

    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"\\s]");

    /**
     * 禁止输入特殊字符；内容为空时确认按钮不可点
     */
    public static void setEditTextInhibitInputSpecialChar(EditText editText, TextView sureView) {
        // Returning null keeps the typed or pasted text; otherwise the text without matches is
        // used, so pasting "a b!" inserts "ab".
        InputFilter filter = (source, start, end, dest, dstart, dend) ->
                SPECIAL.matcher(source.subSequence(start, end)).find() ? SPECIAL.matcher(source.subSequence(start, end)).replaceAll("") : null;
        // setFilters replaces any filters already on the field, such as a length limit from the
        // layout.
        editText.setFilters(new InputFilter[]{filter});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only after an edit, so the confirm view's initial enabled state is up to
                // the caller.
                sureView.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
    }
}
