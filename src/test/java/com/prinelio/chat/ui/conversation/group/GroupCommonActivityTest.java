/*
 * Robolectric test for the list of groups that a user shares with the logged-in user, reached from
 * that user's page. group adds a group to the Store, with its first member as owner. The test adds
 * g2 with alice in it and g3 without her. It then checks that carol's page passes only the shared
 * groups, that the list shows them, that a search narrows the list to one, and that tapping the
 * result opens the group chat.
 */
package com.prinelio.chat.ui.conversation.group;

import static com.prinelio.chat.TestSupport.click;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.user.UserInfoActivity;
import com.prinelio.chat.ui.user.UserInfoActivityTest;
import com.prinelio.chat.ui.conversation.ConversationActivity;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class GroupCommonActivityTest {

    private static void group(String id, String name, String... members) {
        GroupInfo group = new GroupInfo(id);
        group.name = name;
        // The first member is the owner, so at least one member is needed; every member, the owner
        // included, is stored as Normal.
        group.owner = members[0];
        ArrayList<GroupMember> list = new ArrayList<>();
        for (String uid : members) {
            list.add(new GroupMember(id, uid, GroupMember.GroupMemberType.Normal));
        }
        Store.get().addGroup(group, list);
    }

    @Test
    public void groupsInCommonOpenTheirChats() {
        group("g2", "读书会", "carol", "alice", "dave");
        group("g3", "篮球", "bob", "dave");
        TestSupport.loginAs("alice");
        // from carol's page: the groups that both are in
        UserInfoActivity page = UserInfoActivityTest.page(Store.get().users.get("carol"));
        click(page, R.id.userCommonGroupsTextView);
        Intent started = TestSupport.nextStarted();
        // alice is not in g3, so only g1 and g2 are passed, in this order.
        assertEquals(Arrays.asList("g1", "g2"), started.getStringArrayListExtra("groupIds"));
        GroupCommonActivity screen = TestSupport.launch(started);
        RecyclerView list = screen.findViewById(R.id.user_select_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        TestSupport.row(list, "周末爬山");

        EditText search = screen.findViewById(R.id.user_select_search_edit);
        search.requestFocus();
        search.setText("读书");
        RecyclerView found = screen.findViewById(R.id.user_select_search_recycler_view);
        // Search results go to a separate recycler view, and 读书 matches only 读书会.
        assertEquals(1, found.getAdapter().getItemCount());
        // The row can be clicked only once the result list is visible and laid out.
        TestSupport.waitFor(() -> found.getVisibility() == View.VISIBLE && found.getWidth() > 0);
        click(TestSupport.row(found, "读书会"));
        Intent chat = TestSupport.nextStarted();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        Conversation conversation = chat.getParcelableExtra("conversation");
        assertEquals(Conversation.ConversationType.Group, conversation.type);
        // Tapping the result opens the group conversation with g2 as its target.
        assertEquals("g2", conversation.target);
    }
}
