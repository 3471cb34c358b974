/*
 * Robolectric tests for the screen that creates a tag or edits one, opened from the tag list, with
 * results read back through TagRoutes.tagsOf("alice"). Each test starts TagNewCreateActivity from
 * the intent the list just started and sets the name in etCreateTag. It changes members through
 * the picker or by a long press and a confirm, then presses tvRight and checks the toast and the
 * stored users. The picker's answer reaches the screen only through receiveResult, because the two
 * activities are launched separately.
 */
package com.prinelio.chat.ui.contact.tag;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.type;
import static com.prinelio.chat.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import standin.TagRoutes;

@RunWith(RobolectricTestRunner.class)
public class TagNewCreateActivityTest {

    /**
     * Scans every tag alice has and returns the first one whose name matches exactly. It returns
     * null when no tag has that name, which is how a rename is shown to drop the old name.
     */
    private static TagRoutes.Tag tag(String name) {
        for (TagRoutes.Tag tag : TagRoutes.tagsOf("alice").values()) {
            if (tag.name.equals(name)) {
                return tag;
            }
        }
        return null;
    }

    /** Adds members through the picker, ticking Carol, and hands its answer back. */
    private static void pickCarol(TagNewCreateActivity screen) {
        click(screen, R.id.llAddCreateTag);
        Intent picking = TestSupport.nextStarted();
        Activity picker = TestSupport.launch(picking);
        RecyclerView contacts = picker.findViewById(R.id.contactRecyclerView);
        // Rows are bound after launch, so the test waits for both contacts before a row can be
        // clicked.
        waitFor(() -> contacts.getChildCount() == 2);
        click(TestSupport.row(contacts, "Carol"));
        click(picker, R.id.tvRight);
        // The picker's result intent is replayed to the screen as the answer to the request that
        // started the picker, just as a finished picker would return it.
        shadowOf(screen).receiveResult(picking, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void newTagNeedsANameGetsPickedMembersAndIsSaved() {
        TagListActivity list = TagListActivityTest.tagList();
        click(list, R.id.llTagAdd);
        TagNewCreateActivity create = TestSupport.launch(TestSupport.nextStarted());
        TextView save = create.findViewById(R.id.tvRight);
        // Save stays disabled while the name is empty; typing enables it and clearing the name
        // disables it again.
        assertFalse(save.isEnabled());
        type(create, R.id.etCreateTag, "家人");
        assertTrue(save.isEnabled());
        type(create, R.id.etCreateTag, "");
        assertFalse(save.isEnabled());
        type(create, R.id.etCreateTag, "家人");

        pickCarol(create);
        // The member label counts the picked members: Carol alone gives 1.
        assertEquals("标签成员（1）", ((TextView) create.findViewById(R.id.tvMemberCreateTag)).getText().toString());

        click(save);
        // Saving completes asynchronously, so the test waits for the screen to finish before it
        // reads the toast and the store.
        waitFor(create::isFinishing);
        assertEquals("创建成功", TestSupport.toast());
        assertEquals(Arrays.asList("carol"), tag("家人").users);
    }

    @Test
    public void editedTagLosesAMemberAndATakenNameIsRefused() {
        TagListActivity list = TagListActivityTest.tagList();
        click(TestSupport.row(list.findViewById(R.id.rvTagList), "驴友"));
        TagNewCreateActivity edit = TestSupport.launch(TestSupport.nextStarted());
        RecyclerView members = edit.findViewById(R.id.contactRecyclerView);
        // 驴友 starts with two members, Bob and Carol.
        waitFor(() -> members.getChildCount() == 2);
        TestSupport.row(members, "Carol").performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
        // Removing a member from an edited tag is saved at once, before tvRight is pressed: both
        // the toast and the stored list show it.
        waitFor(() -> "删除成功".equals(TestSupport.toast()));
        assertEquals(Arrays.asList("bob"), tag("驴友").users);
        assertEquals("标签成员（1）", ((TextView) edit.findViewById(R.id.tvMemberCreateTag)).getText().toString());

        click(list, R.id.llTagAdd);
        TagNewCreateActivity create = TestSupport.launch(TestSupport.nextStarted());
        type(create, R.id.etCreateTag, "同事");
        click(create, R.id.tvRight);
        // A second tag may not take a name already in use. The refusal shows as a toast and the
        // create screen stays open.
        waitFor(() -> "标签名已存在".equals(TestSupport.toast()));
        assertFalse(create.isFinishing());

        type(edit, R.id.etCreateTag, "山友");
        click(edit, R.id.tvRight);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", TestSupport.toast());
        // Renaming keeps the members, and no tag has the old name any more.
        assertEquals(Arrays.asList("bob"), tag("山友").users);
        assertNull(tag("驴友"));
    }

    @Test
    public void membersPickedForAnEditedTagAreAddedOnceAndARemovalIsSaved() {
        TagListActivity list = TagListActivityTest.tagList();
        click(TestSupport.row(list.findViewById(R.id.rvTagList), "同事"));
        TagNewCreateActivity edit = TestSupport.launch(TestSupport.nextStarted());
        pickCarol(edit);
        TextView count = edit.findViewById(R.id.tvMemberCreateTag);
        // Bob is in 同事 from the start, so adding Carol makes two.
        assertEquals("标签成员（2）", count.getText().toString());

        TestSupport.row(edit.findViewById(R.id.contactRecyclerView), "Bob").performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
        // The wait on the label lets the removal land before save is pressed.
        waitFor(() -> "标签成员（1）".equals(count.getText().toString()));
        click(edit, R.id.tvRight);
        waitFor(edit::isFinishing);
        // The saved tag holds only Carol: the picked member was added and the removed one dropped.
        assertEquals(Arrays.asList("carol"), tag("同事").users);
    }
}
