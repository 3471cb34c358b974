package com.prinelio.chat.ui.setting;

import static com.prinelio.chat.UserActions.click;
import static com.prinelio.chat.UserActions.toast;
import static com.prinelio.chat.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.common.prefs.PreferenceHelper;
import com.prinelio.chat.ui.ChatManagerHolder;
import com.prinelio.chat.ui.main.SplashActivity;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginPwdActivityTest {

    private static LoginPwdActivity open(int operationType) {
        TestSupport.loginAs("alice");
        return TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), LoginPwdActivity.class)
                .putExtra("phone", "13800000001").putExtra("operationType", operationType));
    }

    private static View fill(LoginPwdActivity a, String oldPwd, String newPwd, String confirm) {
        type(a, R.id.oldPwd, oldPwd);
        type(a, R.id.newPwd, newPwd);
        type(a, R.id.confirmNewPwd, confirm);
        return a.findViewById(R.id.tvRight);
    }

    @Test
    public void changePasswordLogsOutAndRestartsAtSplash() {
        LoginPwdActivity a = open(1);
        View sure = fill(a, "alice123", "alice789", "alice789");
        assertTrue(sure.isEnabled());
        click(sure);
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null);
        assertEquals(SplashActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("修改成功", toast());
        assertEquals("alice789", Store.get().accounts.get("alice").password);
        assertEquals("", PreferenceHelper.getUserID());
        assertNull(ChatManagerHolder.gChatManager.getUserId());
    }

    @Test
    public void wrongOldOrUnequalNewPasswordIsRefused() {
        LoginPwdActivity a = open(1);
        click(fill(a, "alice123", "alice789", "alice780"));
        assertEquals("新密码不一致", toast());
        click(fill(a, "nope1234", "alice789", "alice789"));
        TestSupport.waitFor(() -> "密码错误".equals(toast()));
        assertEquals("alice123", Store.get().accounts.get("alice").password);
        assertFalse(a.isFinishing());
        assertEquals("alice", ChatManagerHolder.gChatManager.getUserId());
    }
}
