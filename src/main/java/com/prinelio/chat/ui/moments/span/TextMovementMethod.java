/*
 * Lets a TextView act on clickable spans while returning every other touch unhandled, so the row's
 * own click and long press still receive them.
 */
package com.prinelio.chat.ui.moments.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理点在可点击文字上的触摸，其余交给外层（列表项的点击、长按）
 */
public class TextMovementMethod extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        // Converts the touch point into layout coordinates by removing padding and adding scroll,
        // then finds the character offset under it.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        // No clickable span at that offset means false, so the touch falls through to the parent
        // view.
        if (buffer.getSpans(offset, offset, ClickableSpan.class).length == 0) {
            return false;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
