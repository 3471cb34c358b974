/*
 * Shows a group's auto-add-friend setting: a switch for whether it is on, and a member list from
 * which one member is picked. The activity reads the group id from the intent, then loads the
 * current status and chosen member from GroupViewModel and fills the adapter. Toggling the switch
 * or tapping a row sends a modify request, with one loading dialog shown until the result comes
 * back. A failed switch change is rolled back, while a row choice only moves the checkmark once
 * the server reports success.
 */
package com.prinelio.chat.ui.conversation.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;
import cn.wildfirechat.model.ModifyGroupInfoType;
import cn.wildfirechat.model.UserInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.LoadingDialog;
import com.prinelio.chat.common.widget.recyclerview.BaseListDataAdapter;
import com.prinelio.chat.common.widget.recyclerview.CommRecyclerViewHolder;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.common.OperateResult;
import com.prinelio.chat.ui.group.GroupViewModel;
import com.prinelio.chat.ui.user.UserViewModel;

import java.util.List;

public class GroupAutoAddFriendActivity extends BaseActivity {

    @Bind(R.id.group_auto_add_friend_button)
    SwitchButton mSwitchButton;

    @Bind(R.id.rvGroupAutoFriend)
    RecyclerView rvGroupAutoFriend;

    private String groupId;
    private GroupInfo groupInfo;

    private GroupAutoAddFriendUserAdapter mGroupAutoAddFriendUserAdapter;

    private GroupViewModel mGroupViewModel;

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        // The group id travels under the extra key "groupInfo", so a caller must put the id
        // string, not a GroupInfo, under that key.
        groupId = getIntent().getStringExtra("groupInfo");
    }


    @Override
    protected void afterViews() {
        mGroupViewModel = WfcUIKit.getAppScopeViewModel(GroupViewModel.class);
        // Reads the cached group without forcing a refresh. Its fields are read right below, so
        // this call has to return an object for the screen to open.
        groupInfo = mGroupViewModel.getGroupInfo(groupId, false);
        // A status of 1 shows the switch on and any other value shows it off. setCheckedNoEvent
        // sets the state without firing a change listener, so opening the screen sends no request.
        mSwitchButton.setCheckedNoEvent(groupInfo.voluntarilyStatus == 1);

        rvGroupAutoFriend.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mGroupAutoAddFriendUserAdapter = new GroupAutoAddFriendUserAdapter();
        rvGroupAutoFriend.setAdapter(mGroupAutoAddFriendUserAdapter);

        // Ticks the member stored as the chosen uid. A null uid leaves every checkbox unticked.
        mGroupAutoAddFriendUserAdapter.setVoluntarilyUid(groupInfo.voluntarilyUid);


        List<GroupMember> members = mGroupViewModel.getGroupManageMembers(groupId, false, true);
        mGroupAutoAddFriendUserAdapter.setData(members);
        // One dialog serves both the switch and the row requests, and each result callback
        // dismisses it.
        LoadingDialog dialog = new LoadingDialog(this);
        mSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            dialog.show();
            // The new state is sent as "1" or "0", the same values that voluntarilyStatus is read
            // as. The observer is tied to this activity's lifecycle, so a result is only delivered
            // while the activity is alive.
            mGroupViewModel.modifyGroupInfo(groupInfo.target, ModifyGroupInfoType.Modify_Group_Voluntarily_Status, isChecked ? "1" : "0", null).observe
                    (GroupAutoAddFriendActivity.this, new Observer<OperateResult<Boolean>>() {
                        @Override
                        public void onChanged(OperateResult<Boolean> result) {
                            dialog.dismiss();
                            if (!result.isSuccess()) {
                                // On failure the switch goes back to its previous state without
                                // firing this listener again. Firing it would send a second
                                // request.
                                mSwitchButton.setCheckedNoEvent(!isChecked);
                                ToastUtils.showShort(AppUtil.getString(R.string.modify_fail) + "," + result.getErrorCode());
                            }
                        }
                    });
        });

        mGroupAutoAddFriendUserAdapter.setOnAutoAddFriendClickListener((view, groupMember) -> {
            dialog.show();
            // Sends the tapped member's id as the new chosen uid. The adapter only learns of it on
            // success, so the checkmark never shows a choice that was not saved.
            mGroupViewModel.modifyGroupInfo(groupId, ModifyGroupInfoType.Modify_Group_Voluntarily_Uid, groupMember.memberId, null).observe(GroupAutoAddFriendActivity.this,
                    result -> {
                        dialog.dismiss();
                        if (result.isSuccess()) {
                            mGroupAutoAddFriendUserAdapter.setVoluntarilyUid(groupMember.memberId);

                        } else {
                            ToastUtils.showShort(AppUtil.getString(R.string.modify_fail) + "," + result.getErrorCode());
                        }
                    });
        });
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_group_auto_add_friend;
    }

    /**
     * Lists group members with avatar, name, an owner or manager tag and a checkbox. The checkbox
     * is ticked only on the row whose memberId equals the chosen uid.
     */
    public static class GroupAutoAddFriendUserAdapter extends BaseListDataAdapter<GroupAutoAddFriendUserAdapter.FriendUserViewHolder, GroupMember> {


        private OnAutoAddFriendClickListener mOnAutoAddFriendClickListener;

        private String mVoluntarilyUid;

        private UserViewModel mUserViewModel;

        public GroupAutoAddFriendUserAdapter() {
            mUserViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        }

        public void setVoluntarilyUid(String voluntarilyUid) {
            this.mVoluntarilyUid = voluntarilyUid;
            // A full refresh is needed because the change both unticks the old row and ticks the
            // new one, wherever those rows are.
            notifyDataSetChanged();
        }

        public void setOnAutoAddFriendClickListener(OnAutoAddFriendClickListener onGroupAutoAddFriendClickListener) {
            this.mOnAutoAddFriendClickListener = onGroupAutoAddFriendClickListener;
        }

        @NonNull
        @Override
        public FriendUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FriendUserViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_auto_friend_add_member_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FriendUserViewHolder holder, int position) {
            GroupMember groupMember = getPositionBean(position);
            // The profile comes from UserViewModel's cache without a forced refresh. It supplies
            // both the portrait and the display name.
            UserInfo userInfo = mUserViewModel.getUserInfo(groupMember.memberId, false);
            GlideImgManager.loadImage(holder.getContext(), userInfo.portrait, holder.ivGroupAutoAdd, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));


            // Owners get a red tag and managers a themed tag. Any other member type hides the tag,
            // which also clears a tag left over on a recycled row.
            if (groupMember.type == GroupMember.GroupMemberType.Owner) {
                holder.tvGroupAutoAddTag.setVisibility(View.VISIBLE);
                holder.tvGroupAutoAddTag.setBackgroundResource(R.drawable.bg_red_round_2);
                holder.tvGroupAutoAddTag.setText(R.string.group_owner);
            } else if (groupMember.type == GroupMember.GroupMemberType.Manager) {
                holder.tvGroupAutoAddTag.setVisibility(View.VISIBLE);
                holder.tvGroupAutoAddTag.setBackgroundResource(R.drawable.bg_theme_round_2);
                holder.tvGroupAutoAddTag.setText(R.string.group_manager);
            } else {
                holder.tvGroupAutoAddTag.setVisibility(View.GONE);
            }
            holder.tvGroupAutoAddName.setText(mUserViewModel.getUserDisplayName(userInfo));
            // The comparison is by memberId. For example, with a uid of "u2", only the row for
            // member "u2" is ticked.
            if (mVoluntarilyUid != null) {
                holder.checkbox.setChecked(mVoluntarilyUid.equals(groupMember.memberId));
            } else {
                holder.checkbox.setChecked(false);
            }

            // The click listener is set again on every bind, so a recycled view reports the member
            // it now shows rather than an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnAutoAddFriendClickListener != null) {
                        mOnAutoAddFriendClickListener.onClick(view, groupMember);
                    }
                }
            });

        }

        class FriendUserViewHolder extends CommRecyclerViewHolder {
            ImageView ivGroupAutoAdd;
            TextView tvGroupAutoAddTag;
            TextView tvGroupAutoAddName;
            CheckBox checkbox;

            public FriendUserViewHolder(Context context, View itemView) {
                super(context, itemView);
                ivGroupAutoAdd = getView(R.id.ivGroupAutoAdd);
                tvGroupAutoAddTag = getView(R.id.tvGroupAutoAddTag);
                tvGroupAutoAddName = getView(R.id.tvGroupAutoAddName);
                checkbox = getView(R.id.checkbox);
            }
        }

        /**
         * Receives the clicked row view and that row's member.
         */
        public interface OnAutoAddFriendClickListener {
            void onClick(View view, GroupMember member);
        }

    }
}
