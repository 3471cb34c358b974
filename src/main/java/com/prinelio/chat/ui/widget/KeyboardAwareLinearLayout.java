/*
 * Treats a large change in this layout's height as the soft keyboard opening or closing, and
 * notifies the registered listeners. onSizeChanged compares the new height with the old one
 * against a 120dp threshold. A shrink beyond the threshold fires the shown listeners, and a growth
 * beyond it fires the hidden listeners. Listeners can only be added and are called in the order
 * they were registered.
 */
package com.prinelio.chat.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.prinelio.chat.tool.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 根布局：高度明显变小视为软键盘弹出，变回视为收起
 */
public class KeyboardAwareLinearLayout extends LinearLayout {

    public interface OnKeyboardShownListener {
        void onKeyboardShown();
    }

    public interface OnKeyboardHiddenListener {
        void onKeyboardHidden();
    }

    private final List<OnKeyboardShownListener> shownListeners = new ArrayList<>();
    private final List<OnKeyboardHiddenListener> hiddenListeners = new ArrayList<>();

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnKeyboardShownListener(OnKeyboardShownListener listener) {
        shownListeners.add(listener);
    }

    public void addOnKeyboardHiddenListener(OnKeyboardHiddenListener listener) {
        hiddenListeners.add(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int threshold = DensityUtils.dp2px(120);
        // oldh is 0 on the first layout, so the first size never counts as a keyboard change. For
        // example, with a threshold of 360px, a drop from 1920 to 1200 (720px) fires the shown
        // listeners, while a drop to 1700 (220px) fires none.
        if (oldh > 0 && oldh - h > threshold) {
            // The loop runs over a copy, so a listener may register another listener during its
            // callback without a ConcurrentModificationException.
            for (OnKeyboardShownListener listener : new ArrayList<>(shownListeners)) {
                listener.onKeyboardShown();
            }
        } else if (oldh > 0 && h - oldh > threshold) {
            for (OnKeyboardHiddenListener listener : new ArrayList<>(hiddenListeners)) {
                listener.onKeyboardHidden();
            }
        }
    }
}
