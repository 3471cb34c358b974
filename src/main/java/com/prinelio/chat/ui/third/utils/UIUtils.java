/*
 * Static shortcuts that forward string lookups to AppUtil and short toasts to ToastBox.
 */
package com.prinelio.chat.ui.third.utils;

import androidx.annotation.StringRes;

import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.ToastBox;

public class UIUtils {

    public static String getString(@StringRes int resId) {
        return AppUtil.getString(resId);
    }

    public static void showToast(String text) {
        ToastBox.s(text);
    }
}
