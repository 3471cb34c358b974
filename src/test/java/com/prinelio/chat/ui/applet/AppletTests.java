/*
 * Test helpers for applet lists. Each helper first lays the view out at a fixed 1080x1920 size so
 * that the RecyclerView binds its rows as children. It then reads or picks rows by the text of
 * their R.id.tvGroupAppletList view.
 */
package com.prinelio.chat.ui.applet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;

/**
 * Reading and picking applet rows of a list.
 */
final class AppletTests {

    private AppletTests() {
    }

    /**
     * Robolectric gives views no size of their own, so the view is measured and laid out here.
     * Only the rows that fit in 1080x1920 become children, and only those rows are seen by rows
     * and row.
     */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The names of the rows shown, comma separated. */
    static String rows(RecyclerView list) {
        layout(list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvGroupAppletList);
            if (name != null) {
                // Rows without the name view are skipped, and names are joined without spaces; for
                // example, two rows give 群投票,天气.
                names.append(names.length() > 0 ? "," : "").append(name.getText());
            }
        }
        return names.toString();
    }

    static View row(RecyclerView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvGroupAppletList);
            // The whole name must match, unlike TestSupport.row, which matches text anywhere in
            // the row.
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The text of the latest toast (the app's toasts have their own view). */
    static String toast() {
        // The text is read from the toast's own view through screenText, so the result ends with a
        // line break, as in 系统小程序不能删除 followed by a newline.
        return ShadowToast.getLatestToast() == null ? "" : TestSupport.screenText(ShadowToast.getLatestToast().getView());
    }
}
