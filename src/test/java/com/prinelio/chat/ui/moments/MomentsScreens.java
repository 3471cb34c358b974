package com.prinelio.chat.ui.moments;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

import com.prinelio.chat.TestSupport;

/**
 * What the moments tests share: the rows a list shows, the toast shown.
 */
final class MomentsScreens {

    private MomentsScreens() {
    }

    /**
     * The row of the list whose text contains the given text, scrolled into view; fails when
     * there is none.
     */
    static View row(RecyclerView list, String text) {
        for (int position = -1; position < list.getAdapter().getItemCount(); position++) {
            if (position >= 0) {
                list.scrollToPosition(position);
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (TestSupport.screenText(child).contains(text)) {
                    return child;
                }
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * The text of the latest toast (ToastUtils shows its text in a view of its own), or "".
     */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : toast.getView() != null ? TestSupport.screenText(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }
}
