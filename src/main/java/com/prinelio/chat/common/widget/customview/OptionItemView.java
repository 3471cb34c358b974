package com.prinelio.chat.common.widget.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 选项行 (暂用: 只含投诉页所需的 getLeftText, 左侧文字取 android:text)
 */
public class OptionItemView extends AppCompatTextView {

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getLeftText() {
        return getText().toString();
    }
}
