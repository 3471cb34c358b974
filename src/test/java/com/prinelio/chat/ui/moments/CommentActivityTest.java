/*
 * Robolectric tests cover the comment page of bob's moments post. openComments opens it from
 * MomentsActivity's feed and launches the started CommentActivity. The server updates
 * MomentRoutes.state() on another thread, so the tests poll with TestSupport.waitFor until both
 * the state and the shown list agree. The comment helper looks comments up by content under the
 * state's lock and returns null when none matches, which the tests use to check a delete.
 */
package com.prinelio.chat.ui.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.moments.beans.MomentsDynamicBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import standin.MomentRoutes;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Test
    public void commentReplyDeleteAndOpenCommenter() {
        TestSupport.loginAs("alice");
        CommentActivity page = openComments(null);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The list holds the post followed by its one existing comment.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(TestSupport.screenText(list).contains("拍得真好"));
        EditText input = page.findViewById(R.id.etComment);
        int before = MomentRoutes.state().comments.size();
        // Sending with an empty input must leave the comment count as it was.
        page.findViewById(R.id.tvSend).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(before, MomentRoutes.state().comments.size());

        // The post's comment button gives a top-level comment, so the new comment has no replyUId.
        TestSupport.row(list, "新买的相机到了").findViewById(R.id.txt_comment).performClick();
        input.setText("恭喜！");
        page.findViewById(R.id.tvSend).performClick();
        TestSupport.waitFor(() -> comment("恭喜！") != null && TestSupport.screenText(list).contains("恭喜！"));
        assertNull(comment("恭喜！").replyUId);

        // Clicking a comment row turns the input into a reply to its author. The reply then
        // carries that author's uid and the parent comment's id.
        TestSupport.row(list, "拍得真好").findViewById(R.id.llComment).performClick();
        assertEquals("回复 Carol", input.getHint().toString());
        input.setText("谢谢");
        page.findViewById(R.id.tvSend).performClick();
        TestSupport.waitFor(() -> comment("谢谢") != null && TestSupport.screenText(list).contains("Alice 回复 Carol：谢谢"));
        assertEquals("carol", comment("谢谢").replyUId);
        assertEquals(comment("拍得真好").id, comment("谢谢").parentId);

        // A long-click opens a dialog, and its first item deletes the comment from both the state
        // and the list.
        TestSupport.row(list, "恭喜！").findViewById(R.id.llComment).performLongClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lin_items)).getChildAt(0).performClick();
        TestSupport.waitFor(() -> comment("恭喜！") == null && !TestSupport.screenText(list).contains("恭喜！"));

        // The commenter's avatar starts UserInfoActivity with carol's UserInfo as a parcelable
        // extra.
        TestSupport.row(list, "拍得真好").findViewById(R.id.layoutAvator).performClick();
        Intent user = TestSupport.nextStarted();
        assertEquals("com.prinelio.chat.ui.user.UserInfoActivity", user.getComponent().getClassName());
        assertEquals("carol", ((UserInfo) user.getParcelableExtra("userInfo")).uid);
    }

    @Test
    public void strangerSeesThePostButNoCommentsAndCannotDelete() {
        TestSupport.loginAs("dave");
        // dave opens bob's post from bob's own feed.
        CommentActivity page = openComments("bob");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> true);
        View post = TestSupport.row(list, "新买的相机到了");
        assertEquals(View.GONE, page.findViewById(R.id.inputPanelFrameLayout).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.layoutComment).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.txt_delete).getVisibility());
        // Only the post row is listed; no comments are shown and there is no way to comment or
        // delete.
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(TestSupport.screenText(list).contains("拍得真好"));
    }

    @Test
    public void aPostBeanWithoutItsPostOpensAnEmptyPage() {
        TestSupport.loginAs("alice");
        CommentActivity page = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("model", new MomentsDynamicBean()));
        // A bean without its post still leaves one row, and autoRefresh returns false, so no
        // refresh is started.
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertFalse(((SmartRefreshLayout) page.findViewById(R.id.swpie_refresh_layout)).autoRefresh());
    }

    /** Opens bob's post from the feed (everyone's, or publishId's own) by its comment button. */
    private static CommentActivity openComments(String publishId) {
        // A null publishId puts a null extra in the Intent, and the feed then shows everyone's
        // posts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsActivity.class).putExtra("publishId", publishId);
        MomentsActivity feed = TestSupport.launch(intent);
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0 && TestSupport.screenText(list).contains("新买的相机到了"));
        TestSupport.row(list, "新买的相机到了").findViewById(R.id.txt_comment).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        return TestSupport.launch(next);
    }

    private static MomentRoutes.Comment comment(String content) {
        MomentRoutes.State state = MomentRoutes.state();
        // the server's thread changes the list under this lock
        synchronized (state) {
            return state.comments.stream().filter(c -> c.content.equals(content)).findFirst().orElse(null);
        }
    }
}
