/*
 * Group profile screen for the group whose id arrives as the "groupId" extra. beforeViews reads
 * the id and afterViews wires the entry buttons. onResume reloads the group info and members,
 * finds the current user's membership, and shows or hides the entries to match. Click handlers
 * read groupInfo and me at click time, so they use whatever the latest onResume loaded.
 */
package com.prinelio.chat.ui.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.applet.GroupAppletListActivity;
import com.prinelio.chat.ui.conversation.group.GroupManageActivity;
import com.prinelio.chat.ui.qrcode.QRCodeActivity;
import com.prinelio.chat.ui.user.UserViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 群资料页（由 "groupId" 指定）：群名与成员；成员可进入群公告、我在本群的昵称、群应用，群主和管理员另有
 * 入群申请、删除成员、群管理；非成员可申请加入
 */
public class GroupInfoActivity extends BaseActivity {

    private String groupId;
    private GroupViewModel groupViewModel;
    private GroupInfo groupInfo;
    /**
     * The current user's membership record, or null when the user is not in the group; isOwner and
     * isManager both depend on it.
     */
    private GroupMember me;

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_group_info;
    }

    @Override
    protected void afterViews() {
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        findViewById(R.id.groupNoticeEntry).setOnClickListener(v -> startActivity(new Intent(this, GroupNoticeActivity.class)
                .putExtra("isOwner", isOwner()).putExtra("isManager", isManager())
                .putExtra("groupId", groupId).putExtra("groupInfo", groupInfo)));
        findViewById(R.id.groupMyNameEntry).setOnClickListener(v -> startActivity(new Intent(this, SetMyGroupNameActivity.class)
                .putExtra("groupInfo", groupInfo).putExtra("groupMember", me)));
        // The QR payload is a group URI ending in groupId, shown with the group's name and
        // portrait.
        findViewById(R.id.groupQrCodeEntry).setOnClickListener(v -> startActivity(QRCodeActivity.buildQRCodeIntent(this,
                getString(R.string.group_qr_code), groupInfo.name, null, null, groupInfo.portrait, "zchat://group/" + groupId)
                .putExtra("groupInfo", groupInfo).putExtra("isOwner", isOwner()).putExtra("isManager", isManager())));
        // The applet screen gets a single flag that is true for owner or manager, whereas the
        // notice and QR screens get the two flags separately.
        findViewById(R.id.groupAppletEntry).setOnClickListener(v -> startActivity(new Intent(this, GroupAppletListActivity.class)
                .putExtra("groupId", groupId).putExtra("isManager", isOwner() || isManager())));
        findViewById(R.id.groupJoinRequestEntry).setOnClickListener(v ->
                ApplyJoinListActivity.startApplyJoinListActivity(this, isOwner(), isManager(), groupId));
        findViewById(R.id.groupRemoveMemberEntry).setOnClickListener(v -> startActivity(new Intent(this, RemoveGroupMembeActivity.class)
                .putExtra("groupInfo", groupInfo)));
        findViewById(R.id.groupManageEntry).setOnClickListener(v -> GroupManageActivity.startGroupManagerActivity(this, isOwner(), groupId));
        findViewById(R.id.groupApplyJoinButton).setOnClickListener(v -> startActivity(new Intent(this, ApplyJoinActivity.class)
                .putExtra("groupId", groupId)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so changes made on screens opened from here appear on return.
        groupInfo = groupViewModel.getGroupInfo(groupId, true);
        getPrinelioToolbar().setTvTitle(groupInfo.name);
        ((TextView) findViewById(R.id.groupNameTextView)).setText(groupInfo.name);

        String myId = WfcUIKit.getAppScopeViewModel(UserViewModel.class).getUserId();
        List<GroupMember> members = groupViewModel.getGroupMembers(groupId, true);
        List<String> names = new ArrayList<>();
        // Reset before the scan, so a user who is no longer in the member list is not kept as a
        // member from an earlier resume.
        me = null;
        for (GroupMember member : members) {
            if (member.memberId.equals(myId)) {
                me = member;
            }
            UserInfo user = ChatManager.Instance().getUserInfo(member.memberId, groupId, false);
            // A member's label is their group alias if one is set, otherwise their display name;
            // owner and manager labels then get their role string in full-width brackets.
            String name = TextUtils.isEmpty(user.groupAlias) ? ChatManager.Instance().getUserDisplayName(user) : user.groupAlias;
            if (member.type == GroupMember.GroupMemberType.Owner) {
                name += "（" + getString(R.string.group_owner) + "）";
            } else if (member.type == GroupMember.GroupMemberType.Manager) {
                name += "（" + getString(R.string.group_manager) + "）";
            }
            // Labels keep the member order; after the loop they are joined with 、 under a header
            // such as the members label followed by （3）.
            names.add(name);
        }
        ((TextView) findViewById(R.id.groupMembersTextView)).setText(getString(R.string.group_members)
                + "（" + members.size() + "）\n" + TextUtils.join("、", names));

        // Owner and manager both count as admin, which shows the join-request, remove-member and
        // group-manage entries.
        boolean admin = isOwner() || isManager();
        // Members see the member entries and non-members see only the apply-to-join button; the
        // two are never visible together.
        findViewById(R.id.groupMemberEntries).setVisibility(me != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.groupApplyJoinButton).setVisibility(me == null ? View.VISIBLE : View.GONE);
        for (int id : new int[]{R.id.groupJoinRequestEntry, R.id.groupRemoveMemberEntry, R.id.groupManageEntry}) {
            findViewById(id).setVisibility(admin ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Both role checks return false while me is null, such as for a user who is not a member.
     */
    private boolean isOwner() {
        return me != null && me.type == GroupMember.GroupMemberType.Owner;
    }

    private boolean isManager() {
        return me != null && me.type == GroupMember.GroupMemberType.Manager;
    }
}
