/*
 * Shows the profile page for one user, built from a UserInfo, a friend-origin code and an optional
 * group nickname passed as arguments. beforeViews unpacks them, and afterViews decides once which
 * actions appear and wires their clicks: chat and tags for friends, add for strangers, common
 * groups for anyone but the user themself. setUserInfo fills the detail rows. It runs again when
 * UserViewModel reports a change to this user and on every resume, which also reloads a friend's
 * tags.
 */
package com.prinelio.chat.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.UserRepository;
import com.prinelio.chat.common.ui.BaseFragment;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.helper.event.UserInfoMoreEvent;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.ContactViewModel;
import com.prinelio.chat.ui.contact.model.UserTagBean;
import com.prinelio.chat.ui.contact.newfriend.InviteFriendActivity;
import com.prinelio.chat.ui.contact.tag.TagUserSetActivity;
import com.prinelio.chat.ui.conversation.ConversationActivity;
import com.prinelio.chat.ui.conversation.group.GroupCommonActivity;
import com.prinelio.chat.ui.manager.FriendOriginManager;
import com.prinelio.chat.ui.moments.MomentsActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友或陌生人的资料页：好友可发消息、设置标签，页面右上角的更多进入资料设置；陌生人可添加到通讯录；
 * 可查看其动态
 */
public class UserInfoFragment extends BaseFragment {
    private UserInfo userInfo;
    private int friendOrigin;
    private String groupNickname;
    private UserViewModel userViewModel;
    /**
     * Starts empty, so the tag screen gets an empty list if it is opened before loadTags returns.
     */
    private ArrayList<UserTagBean> userTags = new ArrayList<>();

    /**
     * The argument keys here must match the ones beforeViews reads.
     */
    public static UserInfoFragment newInstance(UserInfo userInfo, int friendOrigin, String groupNickname) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("userInfo", userInfo);
        args.putInt("friendOrigin", friendOrigin);
        args.putString("groupNickname", groupNickname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int contentLayout() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void beforeViews() {
        userInfo = getArguments().getParcelable("userInfo");
        friendOrigin = getArguments().getInt("friendOrigin");
        groupNickname = getArguments().getString("groupNickname");
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
    }

    @Override
    protected void afterViews() {
        // Visibility is decided from isMe and isFriend only here, when the views are built;
        // onResume redraws details and tags but not which actions are shown.
        boolean isMe = userInfo.uid.equals(userViewModel.getUserId());
        boolean isFriend = ChatManager.Instance().isMyFriend(userInfo.uid);
        rootView.findViewById(R.id.userChatTextView).setVisibility(isFriend ? View.VISIBLE : View.GONE);
        // Hidden for friends and on the user's own page, so only strangers get the add action.
        rootView.findViewById(R.id.userAddFriendTextView).setVisibility(isFriend || isMe ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.userChatTextView).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ConversationActivity.class);
            intent.putExtra("conversation", new Conversation(Conversation.ConversationType.Single, userInfo.uid, 0));
            startActivity(intent);
        });
        rootView.findViewById(R.id.userAddFriendTextView).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), InviteFriendActivity.class).putExtra("userInfo", userInfo)));
        rootView.findViewById(R.id.userCommonGroupsTextView).setVisibility(isMe ? View.GONE : View.VISIBLE);
        // The common group ids are fetched when the row is tapped, not when the page opens.
        rootView.findViewById(R.id.userCommonGroupsTextView).setOnClickListener(v -> startActivity(new Intent(getActivity(), GroupCommonActivity.class)
                .putStringArrayListExtra("groupIds", new ArrayList<>(ChatManager.Instance().getCommonGroupIds(userInfo.uid)))));
        rootView.findViewById(R.id.userTagTextView).setVisibility(isFriend ? View.VISIBLE : View.GONE);
        // The lambda reads the userTags field at tap time, so it passes the latest list stored by
        // loadTags.
        rootView.findViewById(R.id.userTagTextView).setOnClickListener(v -> startActivity(new Intent(getActivity(), TagUserSetActivity.class)
                .putExtra("userId", userInfo.uid).putExtra("mUserTagBeans", userTags)));
        rootView.findViewById(R.id.userMomentsTextView).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), MomentsActivity.class).putExtra("publishId", userInfo.uid)));
        rootView.findViewById(R.id.userPortraitImageView).setOnClickListener(v ->
                ImageLookActivity.startActivity(getActivity(), userInfo.portrait, false));
        // Runs for friends only. It posts three labels with matching colours, the delete entry in
        // red; how they are shown is up to whoever receives UserInfoMoreEvent.
        if (isFriend) {
            EventBus.getDefault().post(new UserInfoMoreEvent(userInfo.uid,
                    new String[]{getString(R.string.send_business_card), getString(R.string.set_alias), getString(R.string.delete_friend)},
                    new int[]{AppUtil.getColor(R.color.black3), AppUtil.getColor(R.color.black3), AppUtil.getColor(R.color.text_red_color)}));
        }
        // An update batch can hold several users; only the entry with this uid replaces userInfo
        // and redraws the rows.
        userViewModel.userInfoLiveData().observe(this, userInfos -> {
            for (UserInfo u : userInfos) {
                if (u.uid.equals(userInfo.uid)) {
                    userInfo = u;
                    setUserInfo();
                }
            }
        });
        // First render uses the passed-in info, before any update arrives.
        setUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user on each resume, so details that changed while another screen was open
        // are drawn again.
        userInfo = userViewModel.getUserInfo(userInfo.uid, false);
        setUserInfo();
        // Friendship is checked again here, so tags load only while the user is still a friend.
        if (ChatManager.Instance().isMyFriend(userInfo.uid)) {
            loadTags();
        }
    }

    /**
     * 好友的标签：显示在标签行，并交给标签设置页
     */
    private void loadTags() {
        UserRepository.getInstance().getUserTagList(userInfo.uid).subscribe(new BaseObserver<List<UserTagBean>>() {
            @Override
            protected void onSuccess(List<UserTagBean> tags) {
                // userTags becomes a copy of the list, and the names are joined with 、 for the tag
                // row; an empty list shows the plain tag_list label instead.
                userTags = new ArrayList<>(tags);
                List<String> names = new ArrayList<>();
                for (UserTagBean tag : tags) {
                    names.add(tag.getName());
                }
                ((TextView) rootView.findViewById(R.id.userTagTextView)).setText(names.isEmpty() ? getString(R.string.tag_list)
                        : getString(R.string.user_info_tags, TextUtils.join("、", names)));
            }
        });
    }

    /**
     * Redraws the portrait, name and detail rows from the current userInfo; each row goes through
     * line, which hides it when its text is null.
     */
    private void setUserInfo() {
        GlideImgManager.loadImage(getActivity(), userInfo.portrait, (ImageView) rootView.findViewById(R.id.userPortraitImageView),
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        ((TextView) rootView.findViewById(R.id.userNameTextView)).setText(userViewModel.getUserDisplayName(userInfo));
        boolean aliased = !TextUtils.isEmpty(userInfo.friendAlias);
        // The nickname row appears only when a friend alias is set, and then shows the user's own
        // name from getUserOnlyDisplayName alongside the name row above.
        line(R.id.userNicknameTextView, aliased ? getString(R.string.user_info_nickname, ChatManager.Instance().getUserOnlyDisplayName(userInfo)) : null);
        // The ID row always shows. The area and group nickname rows hide when their value is
        // empty, and the origin row hides when FriendOriginManager returns null for the code.
        line(R.id.userIdTextView, getString(R.string.user_info_id, userInfo.uNo));
        line(R.id.userAreaTextView, TextUtils.isEmpty(userInfo.address) ? null : getString(R.string.user_info_area, userInfo.address));
        String origin = FriendOriginManager.getOriginString(friendOrigin);
        line(R.id.userOriginTextView, origin == null ? null : getString(R.string.user_info_origin, origin));
        line(R.id.userGroupNicknameTextView, TextUtils.isEmpty(groupNickname) ? null : getString(R.string.user_info_group_nickname, groupNickname));
    }

    /**
     * A null text clears the view and sets it to GONE; any other text, even an empty one, makes it
     * visible.
     */
    private void line(int id, String text) {
        TextView textView = rootView.findViewById(id);
        textView.setText(text);
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the alias screen for this user, passing its id under the userId key that
     * SetAliasActivity reads.
     */
    public void alias() {
        startActivity(new Intent(getActivity(), SetAliasActivity.class).putExtra("userId", userInfo.uid));
    }

    /**
     * Asks for confirmation first; only the sure action makes a fragment-scoped ContactViewModel
     * delete the friend. Success closes the hosting activity, not just this fragment; failure
     * shows the error code after the fail text.
     */
    public void deleteFriend() {
        SureDialog.getInstance().showDialog(getActivity(), getString(R.string.delete_chat_personal),
                getString(R.string.delete_chat_personal_hint, ChatManager.Instance().getUserOnlyDisplayName(userInfo)),
                getString(R.string.delete), AppUtil.getColor(R.color.text_red_color), () ->
                        ViewModelProviders.of(this).get(ContactViewModel.class).deleteFriend(userInfo.uid).observe(this, result -> {
                            if (result.isSuccess()) {
                                ToastBox.i(R.string.delete_success);
                                getActivity().finish();
                            } else {
                                ToastBox.s(getString(R.string.delete_fail) + "：" + result.getErrorCode());
                            }
                        }));
    }
}
