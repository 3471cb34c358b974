/*
 * Profile page for a system account, passed in the arguments under "userInfo". It shows the
 * portrait, display name and extra text, and for the two helper uids it makes the bottom layout
 * visible. newInstance packs the user into the arguments and onCreate reads it back. onCreateView
 * binds the views and fills them through init, and chat() opens either the group-send list or a
 * single conversation.
 */
package com.prinelio.chat.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinelio.chat.R;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.groupsend.GroupSendListActivity;
import com.prinelio.chat.ui.conversation.ConversationActivity;

/**
 * 系统用户信息页面
 */

public class UserSystemInfoFragment extends Fragment {
    UserInfo userInfo;

    @Bind(R.id.tvFunction)
    TextView tvFunction;
    @Bind(R.id.nameTextView)
    TextView nameTextView;
    @Bind(R.id.portraitImageView)
    ImageView portraitImageView;
    @Bind(R.id.user_info_bottom_layout)
    View bottomLayout;


    public UserSystemInfoFragment() {
    }

    public static UserSystemInfoFragment newInstance(UserInfo userInfo) {
        UserSystemInfoFragment fragment = new UserSystemInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("userInfo", userInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This relies on the fragment having been created through newInstance, so that an
        // arguments bundle is present.
        userInfo = getArguments().getParcelable("userInfo");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_user, container, false);
        ButterKnife.bind(this, view);

        init();
        return view;
    }

    private void init() {
        // With no user the views keep their layout defaults.
        if (userInfo == null) {
            return;
        }
        // The group-send helper gets a bundled icon instead of a loaded portrait. The file helper
        // loads its portrait but also shows the bottom layout. Any other uid leaves the bottom
        // layout as the layout defines it.
        if (userInfo.uid.equals("group_send_helper")) {//系统用户群助手
            bottomLayout.setVisibility(View.VISIBLE);
            portraitImageView.setImageResource(R.mipmap.ic_group_send);
        } else {
            Glide.with(this).load(userInfo.portrait).apply(new RequestOptions().placeholder(R.mipmap.default_header).centerCrop()).into(portraitImageView);
        }
        if (userInfo.uid.equals("file_helper")) {//系统用户文件助手
            bottomLayout.setVisibility(View.VISIBLE);
        }

        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        nameTextView.setText(userViewModel.getUserDisplayName(userInfo));
        // A null or empty extra is shown as an empty string.
        tvFunction.setText(TextUtils.isEmpty(userInfo.extra) ? "" : userInfo.extra);
    }

    @OnClick(R.id.chatLayout)
    void chat() {
        if (userInfo.uid.equals("group_send_helper")) {
            startActivity(new Intent(getActivity(), GroupSendListActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), ConversationActivity.class);
            Conversation conversation = new Conversation(Conversation.ConversationType.Single, userInfo.uid, 0);
            intent.putExtra("conversation", conversation);
            startActivity(intent);
            getActivity().finish();
        }
    }
}
