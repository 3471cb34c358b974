/*
 * Tests the contacts tab of the main screen. Friends and the system accounts are grouped under
 * letters by pinyin, and a name starting with a digit falls under "#". An alias overrides both a
 * friend's name and group, the side index bar scrolls to a letter, and rows open user pages.
 * Friends are added to Store first; contactsTab then logs alice in, opens the tab and waits for
 * the list, which loads asynchronously. The system accounts' pages are opened through
 * UserInfoActivityTest.page, and their chat buttons are checked.
 */
package com.prinelio.chat.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.contact.groupsend.GroupSendListActivity;
import com.prinelio.chat.ui.main.MainActivity;
import com.prinelio.chat.ui.user.UserInfoActivityTest;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class UserContactFragmentTest {

    /**
     * Registers the user and makes them alice's friend. Call it before contactsTab so the list is
     * built with them.
     */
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
        // The list fills after the tab opens, so callers get it only once it has at least one row.
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        return main;
    }


    @Test
    public void contactsTabListsFriendsAndSystemAccountsByPinyinGroupAndOpensTheirPage() {
        addFriend("zhang", "张三");
        addFriend("nine", "9号");
        MainActivity main = contactsTab();
        View page = main.findViewById(R.id.contactsPage);
        // Letter groups from B to Z come first. The "9号" entry, which starts with a digit, comes
        // after them under "#", so only the prefix is checked here.
        assertTrue(TestSupport.screenText(main.findViewById(R.id.contactRecyclerView)).startsWith("B\nBob\nC\nCarol\nQ\n群发助手\nW\n文件助手\nZ\n张三\n"));
        // TestSupport.row returns the row that holds the text. The first row of a group shows the
        // group's header, which is why "#" is part of this row's text.
        assertEquals("#\n9号\n", TestSupport.screenText(TestSupport.row(main.findViewById(R.id.contactRecyclerView), "9号")));
        assertEquals(View.VISIBLE, page.getVisibility());

        TestSupport.row(main.findViewById(R.id.contactRecyclerView), "Bob").performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals("com.prinelio.chat.ui.user.UserInfoActivity", next.getComponent().getClassName());
        assertEquals("bob", ((UserInfo) next.getParcelableExtra("userInfo")).uid);

        // the system accounts' pages: group send opens its list, the file helper its chat
        TestSupport.row(main.findViewById(R.id.contactRecyclerView), "群发助手").performClick();
        Activity system = UserInfoActivityTest.page(TestSupport.nextStarted().getParcelableExtra("userInfo"));
        TestSupport.click(system, R.id.chatLayout);
        assertEquals(GroupSendListActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        TestSupport.row(main.findViewById(R.id.contactRecyclerView), "文件助手").performClick();
        system = UserInfoActivityTest.page(TestSupport.nextStarted().getParcelableExtra("userInfo"));
        assertEquals("详细资料\n文件助手\n发消息\n", TestSupport.screenText(system.findViewById(android.R.id.content)));
        TestSupport.click(system, R.id.chatLayout);
        assertEquals("file_helper", ((Conversation) TestSupport.nextStarted().getParcelableExtra("conversation")).target);
    }

    @Test
    public void aListAddedWithoutAContainerIsTornDownWithItsScreen() {
        TestSupport.loginAs("alice");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().getSupportFragmentManager().beginTransaction().add(UserContactFragment.newInstance(), "contacts").commitNow();
        main.pause().stop().destroy();
        assertTrue(main.get().isDestroyed());
    }

    @Test
    public void aliasDecidesNameAndGroup() {
        // Giving bob the alias 小白 moves him from B to X, so the B group disappears altogether.
        Store.get().aliases.computeIfAbsent("alice", k -> new HashMap<>()).put("bob", "小白");
        MainActivity main = contactsTab();
        assertEquals("C\nCarol\nQ\n群发助手\nW\n文件助手\nX\n小白\n", TestSupport.screenText(main.findViewById(R.id.contactRecyclerView)));
    }

    @Test
    public void indexBarScrollsToLetter() {
        // Fifteen Amys (10 to 24) and fifteen Zoes make the list long enough that Carol starts off
        // screen, so any scrolling shows.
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
        // Idles the main looper for 2 seconds in 100 ms steps so the scroll can settle before
        // positions are read.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // 15 Amys and Bob come first; Carol's row ends at the top
        assertEquals(16, layout.findFirstVisibleItemPosition());
        assertEquals("C\nCarol\n", TestSupport.screenText(list.getChildAt(0)));
        // Lifting the finger hides the letter popup again.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.GONE, main.findViewById(R.id.indexLetterTextView).getVisibility());
    }
}
