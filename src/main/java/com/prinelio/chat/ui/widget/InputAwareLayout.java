/*
 * Root layout that records which EditText was last given the soft keyboard through showSoftkey, so
 * that the keyboard can be hidden for it later. hideAttachedInput acts only while an input is
 * recorded, hides the keyboard through that view's window token, and then clears the record, so a
 * second call does nothing.
 */
package com.prinelio.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 带输入面板的根布局：记下当前正在输入的控件，返回键时可先收起它
 */
public class InputAwareLayout extends KeyboardAwareLinearLayout {

    private View currentInput;

    public InputAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getCurrentInput() {
        return currentInput;
    }

    public void showSoftkey(EditText editText) {
        currentInput = editText;
        editText.requestFocus();
        imm().showSoftInput(editText, 0);
    }

    public void hideAttachedInput(boolean instant) {
        if (currentInput != null) {
            imm().hideSoftInputFromWindow(currentInput.getWindowToken(), 0);
            currentInput = null;
        }
    }

    /**
     * The InputMethodManager is looked up from the view's context on each call rather than kept in
     * a field.
     */
    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
