/*
 * Lays out a settings-style row in code with no layout file. It holds a one-line label in normal
 * text size that takes the spare width and a one-line note in small text size sized to its
 * content. Both can be read or replaced afterwards.
 */
package com.prinelio.chat.common.widget.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.prinelio.chat.R;
import com.prinelio.chat.tool.AppUtil;

/**
 * 选项行：左边标题，右边说明文字。布局里用 leftText / rightText 设置。
 */
public class OptionItemView extends LinearLayout {

    private final TextView leftTextView;
    private final TextView rightTextView;

    public OptionItemView(Context context) {
        this(context, null);
    }

    public OptionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The super constructor has already applied any android:background from the layout, so
        // white is only a default.
        if (getBackground() == null) {
            setBackgroundResource(R.color.white);
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.page_padding);
        // Sets horizontal padding only; the row's height comes from the minimum height and from
        // the children.
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.item_height));
        leftTextView = text(R.color.black3, R.dimen.text_normal);
        // Zero width with weight 1 gives the label all the width the note leaves, which pushes the
        // note to the right edge.
        addView(leftTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightTextView = text(R.color.black9, R.dimen.text_small);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // With the one-argument constructor attrs is null, so both strings come back null and
        // TextView shows them as empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionItemView);
        leftTextView.setText(a.getString(R.styleable.OptionItemView_leftText));
        rightTextView.setText(a.getString(R.styleable.OptionItemView_rightText));
        a.recycle();
    }

    private TextView text(int color, int size) {
        TextView view = new TextView(getContext());
        view.setTextColor(AppUtil.getColor(color));
        // getDimension already returns pixels, so the size is set in px to avoid scaling it twice.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(size));
        view.setSingleLine();
        return view;
    }

    public String getLeftText() {
        return leftTextView.getText().toString();
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public String getRightText() {
        return rightTextView.getText().toString();
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    public void setRightText(@StringRes int resId) {
        rightTextView.setText(resId);
    }
}
