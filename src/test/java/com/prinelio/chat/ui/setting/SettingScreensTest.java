package com.prinelio.chat.ui.setting;

import static com.prinelio.chat.UserActions.click;
import static com.prinelio.chat.UserActions.toast;
import static com.prinelio.chat.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.common.prefs.PreferenceHelper;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.CacheUtil;
import standin.SettingRoutes;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    private static boolean checked(NewMessageSettingActivity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void newMessageSwitchesAreStoredAndShownAgain() {
        NewMessageSettingActivity a = Robolectric.buildActivity(NewMessageSettingActivity.class).setup().get();
        assertFalse(checked(a, R.id.new_message_new_switch_button));
        assertTrue(checked(a, R.id.new_message_notify_switch_button));
        assertEquals(7, JPushInterface.getPushDays().size());

        click(a, R.id.new_message_new_switch_button);
        click(a, R.id.new_message_notify_switch_button);
        assertTrue(CacheUtil.getBoolean(AppUtil.getApplicationContext(), NewMessageSettingActivity.NEW_MESSAGE_OPEN_KEY, false));
        assertFalse(CacheUtil.getBoolean(AppUtil.getApplicationContext(), NewMessageSettingActivity.NOTIFY_MESSAGE_OPEN_KEY, true));
        assertTrue(JPushInterface.getPushDays().isEmpty());

        a = Robolectric.buildActivity(NewMessageSettingActivity.class).setup().get();
        assertTrue(checked(a, R.id.new_message_new_switch_button));
        assertFalse(checked(a, R.id.new_message_notify_switch_button));
    }

    private static void drag(View bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0));
        }
    }

    private static float previewSp(SetTextSizeActivity a) {
        TextView tv = a.findViewById(R.id.tv1);
        return tv.getTextSize() / tv.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void textSizePickedOnTheSeekBarIsPreviewedStoredAndShownAgain() {
        SetTextSizeActivity a = Robolectric.buildActivity(SetTextSizeActivity.class).setup().get();
        assertEquals(16, previewSp(a), 0.1);
        drag(a.findViewById(R.id.seekBar), 0.75f);
        assertEquals(21, previewSp(a), 0.1);
        click(a, R.id.tvRight);
        assertEquals(21, PreferenceHelper.getChatTextSize());
        assertTrue(a.isFinishing());

        a = Robolectric.buildActivity(SetTextSizeActivity.class).setup().get();
        assertEquals(21, previewSp(a), 0.1);
    }

    @Test
    public void feedbackIsPostedAndKeptButBlankIsRefused() {
        TestSupport.loginAs("alice");
        TicklingActivity a = Robolectric.buildActivity(TicklingActivity.class).setup().get();
        View commit = a.findViewById(R.id.tvRight);
        assertFalse(commit.isEnabled());
        type(a, R.id.etTickling, "   ");
        assertTrue(commit.isEnabled());
        click(commit);
        TestSupport.waitFor(() -> a.getString(R.string.code_4).equals(toast()));
        assertTrue(SettingRoutes.state().feedback.isEmpty());
        assertFalse(a.isFinishing());

        type(a, R.id.etTickling, "希望能支持深色模式");
        click(commit);
        TestSupport.waitFor(a::isFinishing);
        assertEquals("提交成功", toast());
        SettingRoutes.Feedback kept = SettingRoutes.state().feedback.get(0);
        assertEquals("alice", kept.uid);
        assertEquals("希望能支持深色模式", kept.content);
    }

    @Test
    public void aboutShowsTheInstalledVersion() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version1.0.0", ((TextView) a.findViewById(R.id.infoTextView)).getText().toString());
    }
}
