package com.prinelio.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import com.prinelio.chat.common.prefs.PreferenceHelper;
import com.prinelio.chat.ui.ChatManagerHolder;
import standin.Store;

/**
 * What the tests share: logging a seeded user in, waiting for the app's background work, and
 * following the activities the app starts.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Stores a log-in for the user as the log-in screen does, with a token the server issued,
     * and connects the IM client with it.
     */
    public static void loginAs(String uid) {
        Store store = Store.get();
        String token = store.issueToken(store.accounts.get(uid));
        PreferenceHelper.setUserID(uid);
        PreferenceHelper.setUserToken(token);
        MyApplication.getInstance().loadUserInfo();
        ChatManagerHolder.gChatManager.connect(uid, token);
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The next activity the app started, or null.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds and shows the activity that the intent starts.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text of every visible TextView under the view, one per line.
     */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The row of the list whose text contains the given text, scrolled into view; fails when
     * there is none.
     */
    public static View row(RecyclerView list, String text) {
        for (int position = -1; position < list.getAdapter().getItemCount(); position++) {
            if (position >= 0) {
                list.scrollToPosition(position);
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (screenText(child).contains(text)) {
                    return child;
                }
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * The text of the latest toast (ToastUtils shows its text in a view of its own), or "".
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : toast.getView() != null ? screenText(toast.getView()).trim() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Clicks as a user does, then runs the main looper (ButterKnife's click guard waits for it).
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits for the app to start an activity and gives its intent.
     */
    public static Intent waitForStart() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }
}
