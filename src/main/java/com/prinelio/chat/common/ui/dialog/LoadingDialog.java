/*
 * Shows a progress dialog with one line of text that setTvProgress changes; cancelling is turned
 * off, so the back key and outside touches leave it up and callers must dismiss it.
 */
package com.prinelio.chat.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.prinelio.chat.R;

/**
 * 加载中弹窗：转圈和一行文字，不可取消
 */
public class LoadingDialog extends Dialog {

    private final TextView tvProgress;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_bond);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        tvProgress = findViewById(R.id.tvProgress);
    }

    public void setTvProgress(String text) {
        tvProgress.setText(text);
    }
}
