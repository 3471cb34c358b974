/*
 * Inflates the empty-list hint layout once, with no parent, and sets its text from a string
 * resource; getView returns that same view for the caller to attach.
 */
package com.prinelio.chat.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.prinelio.chat.R;

/**
 * 列表为空时显示的提示
 */
public class ComEmptyView {

    private final View view;

    public ComEmptyView(Context context, @StringRes int hint) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_com_empty, null);
        ((TextView) view.findViewById(R.id.tvEmptyHint)).setText(hint);
    }

    public View getView() {
        return view;
    }
}
