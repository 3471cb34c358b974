package com.prinelio.chat.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.prinelio.chat.R;

/**
 * 加载中弹窗：转圈与提示文字，请求结束时 dismiss
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_bond);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }
}
