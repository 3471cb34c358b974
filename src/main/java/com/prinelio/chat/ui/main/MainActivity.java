/*
 * Hosts four pages stacked in one layout, with one visible at a time; tabs and pages are matched
 * by index in two parallel arrays. afterViews wires the tabs, puts the contacts and
 * conversation-list fragments into their page containers, and links entry views to other screens.
 * onResume then refreshes the user's name and the contact fragment's friends on each return, and
 * it relies on the view and fragment set in afterViews. Scan results return through
 * onActivityResult.
 */
package com.prinelio.chat.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.ContactViewModel;
import com.prinelio.chat.ui.contact.UserContactFragment;
import com.prinelio.chat.ui.conversationlist.ConversationListFragment;
import com.prinelio.chat.ui.manager.JumpManager;
import com.prinelio.chat.ui.manager.ScanManager;
import com.prinelio.chat.ui.moments.MomentsActivity;
import com.prinelio.chat.ui.contact.tag.TagListActivity;
import com.prinelio.chat.ui.setting.BlackListActivity;
import com.prinelio.chat.ui.setting.SettingActivity;
import com.prinelio.chat.ui.applet.DiscoveryAppletListActivity;
import com.prinelio.chat.ui.user.UserInfoActivity;
import com.prinelio.chat.ui.user.UserViewModel;

/**
 * 主页：消息、通讯录、发现、我 四个页面，底部标签切换
 */
public class MainActivity extends BaseActivity {

    private TextView userNameTextView;
    /**
     * The order is chats, contacts, discovery, me. It must match the tabs array in afterViews,
     * because tab i shows pages[i].
     */
    private View[] pages;
    private UserContactFragment contactFragment;

    @Override
    protected void beforeViews() {
        transparentStatusBar(true, R.color.white);
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void afterViews() {
        userNameTextView = findViewById(R.id.mainUserNameTextView);
        pages = new View[]{findViewById(R.id.chatsPage), findViewById(R.id.contactsPage),
                findViewById(R.id.discoveryPage), findViewById(R.id.mePage)};
        int[] tabs = {R.id.chatsTab, R.id.contactsTab, R.id.discoveryTab, R.id.meTab};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a local so each listener captures its own page rather than the loop
            // index.
            View page = pages[i];
            findViewById(tabs[i]).setOnClickListener(v -> showPage(page));
        }
        findViewById(R.id.discoveryAppletEntry).setOnClickListener(v -> startActivity(new Intent(this, DiscoveryAppletListActivity.class)));
        // Chats shows first, and the other three pages are set to GONE.
        showPage(pages[0]);
        // Kept in a field because onResume feeds it the friends list. The conversation list needs
        // no later calls, so it is not kept.
        contactFragment = UserContactFragment.newInstance();
        // Both fragments go in one transaction. commit is asynchronous, so they are attached after
        // afterViews returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.contactsPage, contactFragment)
                .replace(R.id.chatsPage, new ConversationListFragment()).commit();
        findViewById(R.id.mainSearchUserEntry).setOnClickListener(v -> JumpManager.gotoUserSearch(this));
        findViewById(R.id.phoneLinkmanEntry).setOnClickListener(v -> JumpManager.gotoPhoneLinkman(this));
        findViewById(R.id.settingEntry).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        findViewById(R.id.momentsEntry).setOnClickListener(v -> startActivity(new Intent(this, MomentsActivity.class)));
        // Opens the same moments screen as momentsEntry, but passes the current user's id as
        // "publishId".
        findViewById(R.id.myMomentsEntry).setOnClickListener(v -> startActivity(new Intent(this, MomentsActivity.class)
                .putExtra("publishId", WfcUIKit.getAppScopeViewModel(UserViewModel.class).getUserId())));
        findViewById(R.id.tagListEntry).setOnClickListener(v -> startActivity(new Intent(this, TagListActivity.class)));
        findViewById(R.id.blackListEntry).setOnClickListener(v -> startActivity(new Intent(this, BlackListActivity.class)));
        findViewById(R.id.scanEntry).setOnClickListener(v -> ScanManager.getInstance().gotoScan(this));
        findViewById(R.id.myInfoEntry).setOnClickListener(v -> {
            UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
            // Opens the profile screen in edit mode with the current user's info, read with
            // refresh false.
            startActivity(new Intent(this, UserInfoActivity.class).putExtra("isEdit", true)
                    .putExtra("userInfo", userViewModel.getUserInfo(userViewModel.getUserId(), false)));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan request is handled. The text under "SCAN_RESULT" goes to
        // ScanManager as a PC login code.
        if (requestCode == ScanManager.REQUEST_CODE_SCAN_QR_CODE && resultCode == RESULT_OK) {
            ScanManager.getInstance().onScanPcQrCode(this, data.getStringExtra("SCAN_RESULT"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        UserInfo me = userViewModel.getUserInfo(userViewModel.getUserId(), false);
        userNameTextView.setText(userViewModel.getUserDisplayName(me));
        // Both values are reread on each resume, so changes made on other screens show when coming
        // back.
        contactFragment.setUserData(ViewModelProviders.of(this).get(ContactViewModel.class).getFriends(false));
    }

    private void showPage(View page) {
        // The comparison is by reference: the given page becomes VISIBLE and every other page
        // GONE.
        for (View p : pages) {
            p.setVisibility(p == page ? View.VISIBLE : View.GONE);
        }
    }
}
