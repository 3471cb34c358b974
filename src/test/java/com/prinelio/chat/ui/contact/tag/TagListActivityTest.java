/*
 * Tests the tag list opened from the main screen. Each row shows the tag's name with its member
 * count and the members' names. A click opens the edit screen with that tag, and a long press
 * followed by confirm deletes it on the server. tagList logs alice in, opens the screen and waits
 * for her two tags to load.
 */
package com.prinelio.chat.ui.contact.tag;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.waitFor;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.contact.model.TagListBean;
import com.prinelio.chat.ui.main.MainActivity;
import standin.TagRoutes;

@RunWith(RobolectricTestRunner.class)
public class TagListActivityTest {

    static TagListActivity tagList() {
        TestSupport.loginAs("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tagListEntry);
        TagListActivity list = TestSupport.launch(TestSupport.nextStarted());
        RecyclerView rows = list.findViewById(R.id.rvTagList);
        // The rows load asynchronously; alice is expected to have exactly two tags.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        return list;
    }

    @Test
    public void tagsWithTheirMembersAreListedOpenedAndDeleted() {
        TagListActivity list = tagList();
        RecyclerView rows = list.findViewById(R.id.rvTagList);
        assertEquals("驴友(2)\nBob,Carol\n", TestSupport.screenText(TestSupport.row(rows, "驴友")));
        click(TestSupport.row(rows, "驴友"));
        Intent edit = TestSupport.nextStarted();
        assertEquals(TagNewCreateActivity.class.getName(), edit.getComponent().getClassName());
        // The tag is passed to the edit screen as a Serializable under "TagListBean".
        assertEquals("驴友", ((TagListBean) edit.getSerializableExtra("TagListBean")).getName());

        // Deleting goes through a confirm dialog. Afterwards one row and one stored tag remain,
        // and the empty-state text stays hidden.
        TestSupport.row(rows, "同事").performLongClick();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", TestSupport.toast());
        assertEquals(1, TagRoutes.tagsOf("alice").size());
        assertEquals(View.GONE, list.findViewById(R.id.tvTagNotExist).getVisibility());
    }
}
