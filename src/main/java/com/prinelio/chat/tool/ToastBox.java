package com.prinelio.chat.tool;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Short toasts: s for a text, i for a string resource.
 */
public class ToastBox {

    public static void s(String text) {
        ToastUtils.showShort(text);
    }

    public static void i(@StringRes int resId) {
        ToastUtils.showShort(resId);
    }
}
