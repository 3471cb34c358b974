/*
 * Robolectric tests for choosing a friend's tags from their user page, and for the picker that
 * adds members to a tag. tagsOf reads carol's tags through UserRepository, as the page does, and
 * turns the asynchronous answer into a plain return by waiting on a shared list. The first test
 * goes from UserInfoActivity to TagUserSetActivity. There the upper flow layout lists every tag,
 * and the lower one shows the chosen tags followed by an input. The test then saves and checks the
 * server's answer, alice's tag members, and the page row after a resume.
 */
package com.prinelio.chat.ui.contact.tag;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.UserRepository;
import com.prinelio.chat.common.widget.flowlayout.TagFlowLayout;
import com.prinelio.chat.ui.contact.model.UserTagBean;
import com.prinelio.chat.ui.user.UserInfoActivity;
import standin.Store;
import standin.TagRoutes;

@RunWith(RobolectricTestRunner.class)
public class TagUserSetActivityTest {

    /** The friend's tags, read from the server as the friend's settings read them. */
    static List<UserTagBean> tagsOf(String uid) {
        // A one-slot list lets the anonymous observer hand its result out, since a captured local
        // cannot be reassigned.
        List<List<UserTagBean>> got = new ArrayList<>();
        UserRepository.getInstance().getUserTagList(uid).subscribe(new BaseObserver<List<UserTagBean>>() {
            @Override
            protected void onSuccess(List<UserTagBean> result) {
                got.add(result);
            }
        });
        // Blocks until onSuccess has run; only the first result is returned.
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    private static List<String> names(List<UserTagBean> tags) {
        List<String> names = new ArrayList<>();
        for (UserTagBean tag : tags) {
            names.add(tag.getName());
        }
        return names;
    }

    @Test
    public void friendsTagsAreShownOnTheirPageCheckedChangedAndSaved() {
        TestSupport.loginAs("alice");
        ActivityController<UserInfoActivity> page = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userInfo", Store.get().users.get("carol"))).setup();
        // The tag row is looked up only once the page has it.
        waitFor(() -> page.get().findViewById(R.id.userTagTextView) != null);
        TextView row = page.get().findViewById(R.id.userTagTextView);
        waitFor(() -> "标签：驴友".equals(row.getText().toString()));
        click(row);
        TagUserSetActivity screen = TestSupport.launch(TestSupport.nextStarted());
        // Pausing the page here pairs with the resume at the end, which makes the page reload the
        // row.
        page.pause();
        TagFlowLayout all = screen.findViewById(R.id.flowLayout);
        TagFlowLayout chosen = screen.findViewById(R.id.selectFlowLayout);
        waitFor(() -> all.getChildCount() == 2);
        assertEquals("驴友\n同事\n", TestSupport.screenText(all));
        // Carol already has 驴友, so that chip starts selected and 同事 does not.
        assertTrue(all.getChildAt(0).isSelected());
        assertFalse(all.getChildAt(1).isSelected());

        click(all.getChildAt(1));
        assertTrue(all.getChildAt(1).isSelected());
        // The last child of the chosen layout is the input. The done action turns its text into a
        // chosen tag placed before the input, and the input's hint 输入标签 still shows in the screen
        // text.
        EditText input = (EditText) chosen.getChildAt(chosen.getChildCount() - 1);
        input.setText("家人");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("驴友\n同事\n家人\n输入标签\n", TestSupport.screenText(chosen));
        // Tapping a chosen chip removes it and also unselects the same tag in the full list.
        click(chosen.getChildAt(0));
        assertFalse(all.getChildAt(0).isSelected());
        assertEquals("同事\n家人\n输入标签\n", TestSupport.screenText(chosen));

        click(screen, R.id.tvRight);
        waitFor(screen::isFinishing);
        assertEquals("设置成功", TestSupport.toast());
        assertEquals(Arrays.asList("同事", "家人"), names(tagsOf("carol")));
        // Taking a tag away from carol also took her off that tag's member list: the tag stored
        // under key 1 keeps only bob.
        assertEquals(Arrays.asList("bob"), TagRoutes.tagsOf("alice").get(1).users);
        page.resume();
        waitFor(() -> "标签：同事、家人".equals(row.getText().toString()));
    }

    @Test
    public void memberPickerKeepsTheTagsMembersAndReturnsThePicked() {
        TestSupport.loginAs("alice");
        // mSelectUsers names the members the tag already has; they are shown but cannot be
        // unticked.
        Activity picker = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), TagSelectorMemberActivity.class)
                .putExtra("mSelectUsers", new ArrayList<>(Arrays.asList("bob"))));
        RecyclerView list = picker.findViewById(R.id.contactRecyclerView);
        waitFor(() -> list.getChildCount() == 2);
        TextView sure = picker.findViewById(R.id.tvRight);
        // The confirm button stays off until a new contact is ticked, and its count covers new
        // picks only: Carol gives 确定(1).
        assertFalse(sure.isEnabled());
        View bob = TestSupport.row(list, "Bob");
        assertFalse(((CheckBox) bob.findViewById(R.id.checkbox)).isEnabled());
        click(TestSupport.row(list, "Carol"));
        assertEquals("确定(1)", sure.getText().toString());
        click(sure);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The result lists the existing members first, then the picked ones.
        assertEquals(Arrays.asList("bob", "carol"), result.getSerializableExtra("userIds"));
    }
}
