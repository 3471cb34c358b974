/*
 * Tests the contact picker inside a minimal host screen. Ids set as uncheckable show ticked and
 * disabled, the maximum pick count refuses further picks with a toast, and confirming passes only
 * the newly checked contacts to onContactPicked. The view model has to be configured after create
 * and before start, before the list loads.
 */
package com.prinelio.chat.ui.contact.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import cn.wildfirechat.model.GroupInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PickContactFragmentTest {

    /** A screen that picks people, as the forwarding screen does. */
    public static class Host extends PickConversationTargetActivity {
        List<UIUserInfo> picked;

        @Override
        protected void onContactPicked(List<UIUserInfo> newlyCheckedUserInfos) {
            picked = newlyCheckedUserInfos;
        }

        @Override
        public void onGroupPicked(List<GroupInfo> newlyCheckedGroupInfos) {
        }
    }

    private static CheckBox box(RecyclerView list, int position) {
        return list.getChildAt(position).findViewById(R.id.checkbox);
    }

    @Test
    public void uncheckableStayTickedAndMaxCountRefusesMore() {
        Store.get().makeFriends("alice", "dave");
        TestSupport.loginAs("alice");
        // Only create() runs here, so the uncheckable ids and the limit are set before start and
        // resume build the list.
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).create();
        Host host = controller.get();
        PickContactViewModel model = ViewModelProviders.of(host).get(PickContactViewModel.class);
        model.setUncheckableIds(Collections.singletonList("bob"));
        model.setMaxPickCount(1);
        controller.start().resume().visible();
        RecyclerView list = host.findViewById(R.id.contactRecyclerView);
        // The list loads asynchronously; five rows are expected.
        TestSupport.waitFor(() -> list.getChildCount() == 5);
        TextView sure = host.findViewById(R.id.tvRight);
        assertEquals("确定", sure.getText().toString());
        assertFalse(sure.isEnabled());

        // Bob, Carol, Dave, then the system accounts: Bob ticked and locked
        assertTrue(box(list, 0).isChecked());
        assertFalse(box(list, 0).isEnabled());
        // Clicking the locked row leaves it ticked.
        list.getChildAt(0).performClick();
        assertTrue(box(list, 0).isChecked());

        list.getChildAt(1).performClick();
        TestSupport.waitFor(() -> box(list, 1).isChecked());
        assertEquals("确定(1)", sure.getText().toString());

        list.getChildAt(2).performClick();
        TestSupport.waitFor(() -> "最多只能选择1人".equals(TestSupport.toast()));
        assertFalse(box(list, 2).isChecked());
        // The checked contacts count the locked Bob as well as Carol, which makes 2. The limit of
        // 1 applies only to new picks.
        assertEquals(2, model.getCheckedContacts().size());

        assertNull(host.picked);
        sure.performClick();
        // Only the new pick, Carol, is reported, and only once confirm is pressed.
        assertEquals(1, host.picked.size());
        assertEquals("carol", host.picked.get(0).getUserInfo().uid);
    }
}
