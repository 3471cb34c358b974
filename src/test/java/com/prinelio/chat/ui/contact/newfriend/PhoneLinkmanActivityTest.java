/*
 * Tests the phone contacts screen. Device contacts are read through a content provider registered
 * under the contacts authority, their mobile numbers are normalized and uploaded, and each contact
 * is shown as already added, addable or invitable. The @Before registers the provider, logs alice
 * in, opens the screen from the main screen's entry and waits for its rows. Outcomes are checked
 * against the ContactRoutes state and Store.
 */
package com.prinelio.chat.ui.contact.newfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.main.MainActivity;
import standin.ContactRoutes;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PhoneLinkmanActivityTest {

    /** The device's contacts: name and number of each phone entry. */
    public static class Contacts extends ContentProvider {
        /**
         * The numbers carry spaces, brackets and dashes. "138 0000 0002" is expected as
         * 13800000002 in both the list and the upload, while the "010-" landline appears in
         * neither.
         */
        static final String[][] ROWS = {{"Bob", "138 0000 0002"}, {"戴夫", "13800000004"},
                {"王五", "(139) 1234-5678"}, {"座机", "010-12345678"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row fills the requested columns in order. The screen's projection must
            // therefore have exactly two columns, name then number, or MatrixCursor.addRow throws.
            // The same four rows are returned whatever the URI or selection.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private PhoneLinkmanActivity activity;
    private RecyclerView list;

    @Before
    public void open() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // create(info) registers the provider under ContactsContract.AUTHORITY, so the screen's
        // contacts queries reach it.
        Robolectric.buildContentProvider(Contacts.class).create(info);
        TestSupport.loginAs("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(main, R.id.phoneLinkmanEntry);
        activity = TestSupport.launch(TestSupport.nextStarted());
        list = activity.findViewById(R.id.phone_linkman_recycler_view);
        // The screen is ready when three rows show: four device entries minus the landline.
        TestSupport.waitFor(() -> list.getChildCount() == 3);
    }

    /** The latest toast's text; utilcode's ToastUtils shows it in a view. */


    @Test
    public void uploadsMobilesAndShowsWhoToAddOrInvite() {
        // Where a number belongs to a user, that user's name is shown. 13800000004 belongs to
        // Dave, so the entry saved as 戴夫 appears as Dave under D.
        assertEquals("B\nBob\n13800000002\n已添加\nD\nDave\n13800000004\n添加\nW\n王五\n13912345678\n邀请\n",
                TestSupport.screenText(list));
        assertEquals(Arrays.asList("13800000002", "13800000004", "13912345678"),
                ContactRoutes.state().addressBooks.get("alice"));

        // Inviting is expected to record a pair of alice's uid and the normalized number, and to
        // confirm with a toast.
        TestSupport.row(list, "王五").findViewById(R.id.requestTxt).performClick();
        TestSupport.waitFor(() -> "邀请短信已发送".equals(TestSupport.toast()));
        String[] invite = ContactRoutes.state().invites.get(0);
        assertEquals(Arrays.asList("alice", "13912345678"), Arrays.asList(invite));

        EditText search = activity.findViewById(R.id.phone_linkman_search_edit);
        search.requestFocus();
        // "1391" matches only 王五's normalized number. The search list becomes visible, and its
        // number text is a Spanned, carrying styling for the match.
        search.setText("1391");
        RecyclerView results = activity.findViewById(R.id.phone_linkman_search_recycler_view);
        TestSupport.waitFor(() -> results.getChildCount() == 1);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("王五\n13912345678\n邀请\n", TestSupport.screenText(results));
        TextView number = results.getChildAt(0).findViewById(R.id.numberTextView);
        assertTrue(number.getText() instanceof Spanned);
    }

    @Test
    public void addSendsFriendRequest() {
        // Add opens the invite screen with Dave's UserInfo, and its reason is filled in from
        // alice's name. Submitting files the request under Dave's uid with alice as its target,
        // and then finishes the screen.
        TestSupport.row(list, "Dave").findViewById(R.id.requestTxt).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(InviteFriendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dave", ((UserInfo) next.getParcelableExtra("userInfo")).uid);
        InviteFriendActivity invite = TestSupport.launch(next);
        assertEquals("我是Alice", ((TextView) invite.findViewById(R.id.reasonEditText)).getText().toString());
        invite.findViewById(R.id.tvRight).performClick();
        TestSupport.waitFor(invite::isFinishing);
        FriendRequest request = Store.get().friendRequests.get("dave").get(0);
        assertEquals("alice", request.target);
        assertEquals("我是Alice", request.reason);
    }
}
