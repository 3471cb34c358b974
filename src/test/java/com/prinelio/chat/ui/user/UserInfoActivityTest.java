/*
 * Robolectric tests drive the user profile screen through real navigation: the user's own profile
 * is reached from the main activity's me tab, and other users' pages are opened directly with a
 * user extra. Each flow clicks a row, turns the intent that click started into a running activity
 * with TestSupport.launch, and works the editor it opens. Results are checked in two places: the
 * shared Store singleton (users, aliases, black list, friends, messages) and the text the page
 * renders, read through screenText. Every test logs in as "alice" first, either through myProfile
 * or directly.
 */
package com.prinelio.chat.ui.user;

import static com.prinelio.chat.TestSupport.click;
import static com.prinelio.chat.TestSupport.screenText;
import static com.prinelio.chat.TestSupport.toast;
import static com.prinelio.chat.TestSupport.type;
import static com.prinelio.chat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import cn.wildfirechat.message.BusinessCardMessageContent;
import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;

import com.king.zxing.util.CodeUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import com.prinelio.chat.R;
import com.prinelio.chat.TestSupport;
import com.prinelio.chat.ui.area.AreaPickerActivity;
import com.prinelio.chat.ui.contact.newfriend.InviteFriendActivity;
import com.prinelio.chat.ui.conversation.SelectedConversationActivity;
import com.prinelio.chat.ui.conversation.SelectedLinkmanActivity;
import com.prinelio.chat.ui.main.MainActivity;
import com.prinelio.chat.ui.qrcode.QRCodeActivity;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Looks the user up in the store on each call, so an assertion made after an editor saves sees
     * whatever the store holds at that moment.
     */
    static UserInfo alice() {
        return Store.get().users.get("alice");
    }

    /** My profile, opened from the "me" page. */
    static UserInfoActivity myProfile() {
        TestSupport.loginAs("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.meTab);
        click(main, R.id.myInfoEntry);
        // The clicks only record a start intent; launch makes it a running activity, and the wait
        // covers a page whose nickname view is not there at once.
        UserInfoActivity profile = TestSupport.launch(TestSupport.nextStarted());
        waitFor(() -> profile.findViewById(R.id.my_user_info_nickname_txt) != null);
        return profile;
    }

    /**
     * The result type is taken from the assignment target, so the caller must name the activity
     * that this row actually opens.
     */
    static <T extends Activity> T open(Activity from, int row) {
        click(from, row);
        return TestSupport.launch(TestSupport.nextStarted());
    }

    static void pickSelectItem(int index) {
        // Picks the index-th entry of the newest dialog's item list, so it must run right after
        // the click that showed that dialog. In this file, index 0 on the gender dialog sets
        // gender 1, shown as 男, and index 1 on the image dialog starts the picture chooser.
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lin_items)).getChildAt(index));
    }

    static void pickArea(AreaPickerActivity picker, String... names) {
        // Names form a path from country downward. Each level's list is waited for until it shows
        // the name, because the list is refilled after the previous click, and only then is that
        // row clicked.
        for (String name : names) {
            waitFor(() -> {
                RecyclerView list = picker.findViewById(R.id.recyclerView);
                return list != null && screenText(list).contains(name);
            });
            click(TestSupport.row(picker.findViewById(R.id.recyclerView), name));
        }
    }

    @Test
    public void myProfileRowsShowTheNewValuesAfterTheirEditors() {
        UserInfoActivity profile = myProfile();
        // The regex strips each row label together with its newline, so only the values are left,
        // each one ending in the newline screenText adds.
        assertEquals("Alice\nalice\n13800000001\n女\n中国 广东 深圳\n",
                screenText(profile.findViewById(R.id.containerFrameLayout)).replaceAll("(头像|昵称|ID|手机号|性别|地区|我的二维码)\n", ""));

        ChangeMyNameActivity name = open(profile, R.id.my_user_info_nickname_layout);
        type(name, R.id.nameEditText, "Alice Wang");
        click(name, R.id.tvRight);
        waitFor(name::isFinishing);
        assertEquals("Alice Wang", alice().displayName);
        waitFor(() -> screenText(profile.findViewById(R.id.my_user_info_nickname_txt)).equals("Alice Wang\n"));

        ChangeMyIDActivity id = open(profile, R.id.my_user_info_zhiliao_number_layout);
        // Save is disabled before typing and is still disabled for "bob", so whatever the editor
        // checks goes beyond the field being non-empty.
        assertFalse(id.findViewById(R.id.tvRight).isEnabled());
        type(id, R.id.nameEditText, "bob");
        assertFalse(id.findViewById(R.id.tvRight).isEnabled());
        // Giving bob this ID in the store makes "bobby007" already taken, so the save reaches the
        // server-side duplicate check, shows the toast and leaves the editor open.
        Store.get().users.get("bob").uNo = "bobby007";
        type(id, R.id.nameEditText, "bobby007");
        click(id, R.id.tvRight);
        waitFor(() -> "该 ID 已被使用".equals(toast()));
        assertFalse(id.isFinishing());
        type(id, R.id.nameEditText, "alice2024");
        click(id, R.id.tvRight);
        waitFor(id::isFinishing);
        waitFor(() -> screenText(profile.findViewById(R.id.my_user_info_zhiliao_number_txt)).equals("alice2024\n"));
        // Once an ID is set, the head ID image is hidden and the row opens nothing more, which is
        // why nextStarted gives null.
        assertEquals(View.GONE, profile.findViewById(R.id.my_user_info_head_id_img).getVisibility());
        click(profile, R.id.my_user_info_zhiliao_number_layout);
        assertEquals(null, TestSupport.nextStarted());

        click(profile, R.id.my_user_info_sex_layout);
        pickSelectItem(0);
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals(1, alice().gender);
        waitFor(() -> screenText(profile.findViewById(R.id.my_user_info_sex_txt)).equals("男\n"));

        AreaPickerActivity area = open(profile, R.id.my_user_info_location_layout);
        // Save stays disabled until the full country, province and city path has been picked.
        assertFalse(area.findViewById(R.id.tvRight).isEnabled());
        pickArea(area, "中国", "浙江", "杭州");
        assertTrue(area.findViewById(R.id.tvRight).isEnabled());
        click(area, R.id.tvRight);
        waitFor(area::isFinishing);
        assertEquals("中国 浙江 杭州", alice().address);
        waitFor(() -> screenText(profile.findViewById(R.id.my_user_info_location_txt)).equals("中国 浙江 杭州\n"));
    }

    @Test
    public void blankNameIsRefusedAndACountryWithoutStatesIsAWholeArea() {
        UserInfoActivity profile = myProfile();
        ChangeMyNameActivity name = open(profile, R.id.my_user_info_nickname_layout);
        // A name made only of spaces counts as blank: the toast appears at once and the stored
        // name is unchanged.
        type(name, R.id.nameEditText, "  ");
        click(name, R.id.tvRight);
        assertEquals("昵称不能为空", toast());
        assertEquals("Alice", alice().displayName);

        AreaPickerActivity area = open(profile, R.id.my_user_info_location_layout);
        // Stopping at the state level of a country enables Save. onBackPressed then steps the
        // picker back within itself rather than closing it, because the same activity is used
        // again afterwards.
        pickArea(area, "日本", "东京都");
        assertTrue(area.findViewById(R.id.tvRight).isEnabled());
        area.onBackPressed();
        // A country with no states is a whole area on its own, so it is saved as just its name.
        pickArea(area, "新加坡");
        click(area, R.id.tvRight);
        waitFor(area::isFinishing);
        assertEquals("新加坡", alice().address);
    }

    @Test
    public void areaPickerKeepsTheListAndTheChoiceAcrossARotation() {
        UserInfoActivity profile = myProfile();
        click(profile, R.id.my_user_info_location_layout);
        // The picker is built through a controller from the started intent so that recreate() can
        // simulate a rotation. After the rotation, the list must still be at the city level and
        // Save must still be enabled.
        ActivityController<AreaPickerActivity> controller =
                Robolectric.buildActivity(AreaPickerActivity.class, TestSupport.nextStarted()).setup();
        pickArea(controller.get(), "中国", "浙江", "杭州");
        controller.recreate();
        AreaPickerActivity area = controller.get();
        assertTrue(screenText(area.findViewById(R.id.recyclerView)).contains("杭州"));
        assertTrue(area.findViewById(R.id.tvRight).isEnabled());
        click(area, R.id.tvRight);
        waitFor(area::isFinishing);
        assertEquals("中国 浙江 杭州", alice().address);
        controller.destroy();
    }

    @Test
    public void portraitIsUploadedAndMyQrCodeCarriesMeAndIsSentAsAPicture() throws Exception {
        UserInfoActivity profile = myProfile();
        click(profile, R.id.my_user_info_head_layout);
        // The head row starts ImageLookActivity for a result. Its save button opens a select
        // dialog, and the dialog's second item starts the chooser with CHOOSE_REQUEST.
        ImageLookActivity look = TestSupport.launch(shadowOf(profile).getNextStartedActivityForResult().intent);
        click(look, R.id.image_look_save_img);
        pickSelectItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(look).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode);
        File picture = new File(look.getCacheDir(), "me.png");
        // A real 400x400 PNG is written to the cache so the upload has bytes to send. The same
        // file is set as both the path and the cut path of the picked media.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCutPath(picture.getPath());
        shadowOf(look).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(Collections.singletonList(media)));
        waitFor(() -> "更新头像成功".equals(toast()));
        String portrait = alice().portrait;
        // The stored portrait must be a URL that answers HTTP 200 with a non-empty body, so this
        // check needs that server reachable from the test.
        HttpURLConnection served = (HttpURLConnection) new URL(portrait).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getInputStream().readAllBytes().length > 0);

        QRCodeActivity qr = open(profile, R.id.my_user_info_qr_code_layout);
        assertTrue(screenText(qr.findViewById(R.id.qr_code_layout)).startsWith("Alice\nZChat ID: alice\n"));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrCodeImageView)).getDrawable()).getBitmap();
        // The QR bitmap shown on the page is decoded back into the download link, which ends with
        // the user's own scheme link.
        assertEquals("http://www.download.example/#/download?zchat://user/alice", CodeUtils.parseCode(code));
        click(qr, R.id.qr_code_send_txt);
        // Send starts a share intent whose message extra is an image content. That intent then
        // goes through picking a new conversation, choosing Bob from the four contacts and
        // confirming.
        Intent share = TestSupport.nextStarted();
        assertTrue(share.getParcelableExtra("message") instanceof ImageMessageContent);
        SelectedConversationActivity select = TestSupport.launch(share);
        SelectedLinkmanActivity linkman = open(select, R.id.llCreateNewConversation);
        RecyclerView contacts = linkman.findViewById(R.id.contactRecyclerView);
        waitFor(() -> contacts.getChildCount() == 4);
        click(TestSupport.row(contacts, "Bob"));
        click(linkman, R.id.tvRight);
        sure();
        // The activity started by the confirmation is launched before the test waits for the
        // message. The sent image's remoteUrl must also answer 200.
        TestSupport.launch(TestSupport.nextStarted());
        waitFor(() -> !Store.get().messages.isEmpty());
        ImageMessageContent sent = (ImageMessageContent) Store.get().messages.get(0).content;
        assertEquals(200, ((HttpURLConnection) new URL(sent.remoteUrl).openConnection()).getResponseCode());
    }

    /**
     * Presses OK on the newest confirmation dialog, so it must follow the click that opened that
     * dialog.
     */
    static void sure() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureOk));
    }

    /**
     * Opens a user's page straight from an intent. The wait ends only once the container has
     * children, because the page fills it after it starts.
     */
    public static UserInfoActivity page(UserInfo user) {
        UserInfoActivity page = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("userInfo", user).putExtra("friendOrigin", 2));
        waitFor(() -> page.findViewById(R.id.containerFrameLayout) != null && ((ViewGroup) page.findViewById(R.id.containerFrameLayout)).getChildCount() > 0);
        return page;
    }

    @Test
    public void friendsPageOpensTheChatAndItsSettingsChangeAliasBlackListAndFriendship() {
        TestSupport.loginAs("alice");
        UserInfoActivity page = page(Store.get().users.get("bob"));
        View info = page.findViewById(R.id.containerFrameLayout);
        waitFor(() -> screenText(info).equals("Bob\nID：bob\n地区：中国 北京\n来源：来自账号搜索\n共同群聊\n标签：驴友、同事\n动态\n发消息\n"));
        click(page, R.id.userChatTextView);
        assertEquals(new Conversation(Conversation.ConversationType.Single, "bob", 0), TestSupport.nextStarted().getParcelableExtra("conversation"));

        UserInformationSetActivity set = open(page, R.id.ivRight);
        SetAliasActivity alias = open(set, R.id.aliasInformationOptionItemView);
        type(alias, R.id.nameEditText, "老王");
        click(alias, R.id.tvRight);
        waitFor(alias::isFinishing);
        // Aliases are stored per owner: the alias alice gave bob sits under
        // aliases["alice"]["bob"]. The page then shows the alias first and the nickname on the
        // next line.
        assertEquals("老王", Store.get().aliases.get("alice").get("bob"));
        waitFor(() -> screenText(info).startsWith("老王\n昵称：Bob\n"));

        // In this flow, the switch with this id drives the black list. Cancelling the confirmation
        // leaves it unchecked, and confirming adds bob to alice's black list.
        click(set, R.id.silentSwitchButton);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvSureCancel));
        assertFalse(((CompoundButton) set.findViewById(R.id.silentSwitchButton)).isChecked());
        click(set, R.id.silentSwitchButton);
        sure();
        waitFor(() -> Store.get().blackList("alice").contains("bob"));

        click(set, R.id.shareInformationOptionItemView);
        // The card carries the viewed user's id and phone, and the complaint screen gets the id as
        // targetId.
        BusinessCardMessageContent card = TestSupport.nextStarted().getParcelableExtra("message");
        assertEquals("bob", card.getUserId());
        assertEquals("13800000002", card.getPhone());
        click(set, R.id.complainInformationOptionItemView);
        assertEquals("bob", TestSupport.nextStarted().getStringExtra("targetId"));

        // Deleting needs a confirmation. It closes the settings page, shows a toast and removes
        // bob from alice's friends.
        click(set, R.id.tvDeleteInformation);
        sure();
        waitFor(set::isFinishing);
        assertEquals("删除成功", toast());
        assertFalse(Store.get().friendsOf("alice").contains("bob"));
    }

    @Test
    public void aStrangerIsOfferedAdding() {
        TestSupport.loginAs("alice");
        UserInfoActivity page = page(Store.get().users.get("dave"));
        assertEquals("Dave\nID：dave\n来源：来自账号搜索\n共同群聊\n动态\n添加到通讯录\n", screenText(page.findViewById(R.id.containerFrameLayout)));
        // A stranger's page has no settings icon, and its add button passes the same UserInfo on
        // to InviteFriendActivity.
        assertEquals(View.GONE, page.findViewById(R.id.ivRight).getVisibility());
        click(page, R.id.userAddFriendTextView);
        Intent invite = TestSupport.nextStarted();
        assertEquals(InviteFriendActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("dave", ((UserInfo) invite.getParcelableExtra("userInfo")).uid);
    }
}
