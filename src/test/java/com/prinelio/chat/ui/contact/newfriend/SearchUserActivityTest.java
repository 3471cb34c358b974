/*
 * Tests user search, opened from the discovery tab. Typing shows a prompt that repeats the
 * keyword, and the keyboard's search action runs the query. A hit opens the found user's page; a
 * miss shows a not-found text and starts no screen.
 */
package com.prinelio.chat.ui.contact.newfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {

    private SearchUserActivity openSearch() {
        TestSupport.loginAs("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.discoveryTab).performClick();
        main.findViewById(R.id.mainSearchUserEntry).performClick();
        return TestSupport.launch(TestSupport.nextStarted());
    }

    /**
     * Setting the text only updates the prompt; the editor action is what starts the query.
     */
    private void search(SearchUserActivity activity, String keyword) {
        EditText input = activity.findViewById(R.id.toolbarSearchEditText);
        input.setText(keyword);
        TextView prompt = activity.findViewById(R.id.searchPromptTextView);
        assertEquals("搜索：" + keyword, prompt.getText().toString());
        assertEquals(View.VISIBLE, prompt.getVisibility());
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void phoneNumberFindsUserAndOpensTheirPage() {
        SearchUserActivity activity = openSearch();
        search(activity, "13800000004");
        Intent[] next = new Intent[1];
        // The result arrives asynchronously, and the array keeps the intent found inside the
        // lambda, since a lambda cannot assign a local variable.
        TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted()) != null);
        assertEquals("com.prinelio.chat.ui.user.UserInfoActivity", next[0].getComponent().getClassName());
        assertEquals("dave", ((UserInfo) next[0].getParcelableExtra("userInfo")).uid);
        assertEquals(2, next[0].getIntExtra("friendOrigin", 0));
    }

    @Test
    public void unknownUserShowsNotFound() {
        SearchUserActivity activity = openSearch();
        search(activity, "nobody");
        View notFound = activity.findViewById(R.id.notFoundTextView);
        TestSupport.waitFor(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals("用户不存在\n", TestSupport.screenText(activity.findViewById(R.id.containerFrameLayout)));
        // null means no screen was started after the miss.
        assertNull(TestSupport.nextStarted());
    }
}
