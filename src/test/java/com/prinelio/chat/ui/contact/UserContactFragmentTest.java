package com.prinelio.chat.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.main.MainActivity;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class UserContactFragmentTest {

    static void addFriend(String uid, String name) {
        UserInfo user = new UserInfo(uid);
        user.name = name;
        Store.get().addUser(user, null);
        Store.get().makeFriends("alice", uid);
    }

    static MainActivity contactsTab() {
        TestSupport.loginAs("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.contactsTab).performClick();
        RecyclerView list = main.findViewById(R.id.contactRecyclerView);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        return main;
    }


    @Test
    public void contactsTabListsFriendsByPinyinGroupAndOpensTheirPage() {
        addFriend("zhang", "张三");
        addFriend("nine", "9号");
        MainActivity main = contactsTab();
        View page = main.findViewById(R.id.contactsPage);
        assertEquals("B\nBob\nC\nCarol\nZ\n张三\n#\n9号\n", TestSupport.screenText(main.findViewById(R.id.contactRecyclerView)));
        assertEquals(View.VISIBLE, page.getVisibility());

        TestSupport.row(main.findViewById(R.id.contactRecyclerView), "Bob").performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals("com.prinelio.chat.ui.user.UserInfoActivity", next.getComponent().getClassName());
        assertEquals("bob", ((UserInfo) next.getParcelableExtra("userInfo")).uid);
    }

    @Test
    public void aliasDecidesNameAndGroup() {
        Store.get().aliases.computeIfAbsent("alice", k -> new HashMap<>()).put("bob", "小白");
        MainActivity main = contactsTab();
        assertEquals("C\nCarol\nX\n小白\n", TestSupport.screenText(main.findViewById(R.id.contactRecyclerView)));
    }

    @Test
    public void indexBarScrollsToLetter() {
        for (int i = 10; i < 25; i++) {
            addFriend("amy" + i, "Amy" + i);
            addFriend("zoe" + i, "Zoe" + i);
        }
        MainActivity main = contactsTab();
        RecyclerView list = main.findViewById(R.id.contactRecyclerView);
        View bar = main.findViewById(R.id.quickIndexBar);
        // "C" is the 5th of the bar's 29 cells
        float y = bar.getHeight() * 4.5f / 29;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("C", ((TextView) main.findViewById(R.id.indexLetterTextView)).getText().toString());
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // 15 Amys and Bob come first; Carol's row ends at the top
        assertEquals(16, layout.findFirstVisibleItemPosition());
        assertEquals("C\nCarol\n", TestSupport.screenText(list.getChildAt(0)));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.GONE, main.findViewById(R.id.indexLetterTextView).getVisibility());
    }
}
