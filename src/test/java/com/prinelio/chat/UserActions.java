package com.prinelio.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/**
 * What a user does on a screen, for the account and settings tests.
 */
public final class UserActions {

    private UserActions() {
    }

    /** Clicks as a user does: ButterKnife's click guard blocks every click until the main looper runs again. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The latest toast's text, whether made with a text or with a view (utilcode's ToastUtils). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return t.getView() == null ? null : TestSupport.screenText(t.getView()).trim();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static Intent waitForStart() {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null);
        return next[0];
    }
}
