/*
 * Creates a new tag or edits an existing one, depending on whether a "TagListBean" extra was
 * passed in. Members are kept as a list of user ids in mSelectUsers and shown in an embedded
 * UserContactFragment. TagSelectorMemberActivity adds to that list through onActivityResult. Ids
 * added during this session are also recorded in mCacheUsers, so removing one only edits the local
 * list, while removing an already saved member calls the server at once. The toolbar's right
 * button sends the name and id list to modifyTag or createTag, and the screen closes on success.
 */
package com.prinelio.chat.ui.contact.tag;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.blankj.utilcode.util.ToastUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.common.net.ErrorCodeManager;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.UserRepository;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.contact.ContactAdapter;
import com.prinelio.chat.ui.contact.UserContactFragment;
import com.prinelio.chat.ui.contact.model.TagListBean;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.manager.JumpManager;

import java.util.ArrayList;
import java.util.List;

public class TagNewCreateActivity extends BaseActivity {

    @Bind(R.id.etCreateTag)
    EditText etCreateTag;
    @Bind(R.id.tvMemberCreateTag)
    TextView tvMemberCreateTag;
    /**
     * Request code for the member picker. onActivityResult only handles results that carry this
     * code.
     */
    private final int SELECT_MEMBER = 101;
    private UserContactFragment mUserContactFragment;
    /**
     * mSelectUsers stays null in create mode until the first picker result, while mCacheUsers is
     * always allocated. Code that touches mSelectUsers must allow for the null case.
     */
    private ArrayList<String> mSelectUsers,mCacheUsers = new ArrayList<>();
    /**
     * Set only when a tag was passed in. It selects modifyTag over createTag and enables
     * prefilling the form.
     */
    private boolean isModify;
    private String mTagName;
    private int mTid;

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        // With no extra the screen stays in create mode, with mTid at 0 and mSelectUsers null.
        TagListBean tagListBean = (TagListBean) getIntent().getSerializableExtra("TagListBean");
        if(tagListBean != null){
            isModify = true;
            mTid = tagListBean.getTid();
            mTagName = tagListBean.getName();
            mSelectUsers = new ArrayList<>();
            if (tagListBean.getUsers() != null) {
                // Only the member uids are kept; the rest of each UsersBean is dropped.
                for (TagListBean.UsersBean usersBean : tagListBean.getUsers() ) {
                    mSelectUsers.add(usersBean.getUid());
                }
            }
        }
    }

    @Override
    protected void afterViews() {
        // The save button starts disabled. The TextWatcher below enables it only while the name
        // field is non-empty.
        getPrinelioToolbar().getTvRight().setEnabled(false);
        // Shows 0 when mSelectUsers is null, which is create mode before any member has been
        // picked.
        tvMemberCreateTag.setText(getString(R.string.tag_member_count, mSelectUsers == null ? 0  : mSelectUsers.size()));
        mUserContactFragment = UserContactFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentFrameLayout, mUserContactFragment).commit();
        mUserContactFragment.setOnContactClickListener(new ContactAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(UIUserInfo contactInfo) {
                // A tap on a member opens that user's detail screen.
                JumpManager.gotoUserDetails(TagNewCreateActivity.this, contactInfo.getUserInfo(), contactInfo.getUserInfo().friendOrigin);
            }
        });
        mUserContactFragment.setOnContactLongClickListener(new ContactAdapter.OnContactLongClickListener() {
            @Override
            public void onContactLongClick(UIUserInfo userInfo) {
                SureDialog.show(TagNewCreateActivity.this, AppUtil.getString(R.string.tag_member_delete_sure_hint), new SureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        // In create mode every member is added from the picker and so is in
                        // mCacheUsers, which means mTid's default of 0 is not sent to the server
                        // for those ids.
                        deleteTagUser(mTid, userInfo.getUserInfo().uid);
                    }
                });
            }
        });
        mUserContactFragment.setOnContactClickListener(new ContactAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(UIUserInfo contactInfo) {
                JumpManager.gotoUserDetails(TagNewCreateActivity.this, contactInfo.getUserInfo(), contactInfo.getUserInfo().friendOrigin);
            }
        });
        // The watcher is attached before the edit-mode setText below, so prefilling a non-empty
        // tag name also fires onTextChanged and enables the save button.
        etCreateTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getPrinelioToolbar().getTvRight().setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Saving goes only through this toolbar button. Because of the watcher it cannot be tapped
        // while the name is empty.
        getPrinelioToolbar().setTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTag();
            }
        });
        if(isModify){
            etCreateTag.setText(TextUtils.isEmpty(mTagName) ? "" : mTagName);
            if(mSelectUsers != null && !mSelectUsers.isEmpty()){
                ArrayList<UserInfo> users = new ArrayList<>();
                users.addAll(ChatManager.Instance().getUserInfos(mSelectUsers));
                // Prefills the list from the tag's saved member ids, resolved to UserInfo objects
                // through ChatManager.
                mUserContactFragment.setUserData(users);
            }
        }
    }

    private void deleteTagUser(int tid, final String uid){
        // An id added in this session has not been saved yet, so it is removed only locally. Any
        // other id is first removed on the server, and the screen is updated only after that
        // succeeds.
        if(mCacheUsers.contains(uid)){
            deleteUserNotifyUI(uid);
        }else {
            UserRepository.getInstance().deleteTagUser(tid, uid).subscribe(new BaseObserver() {
                @Override
                protected void onSuccess(Object o) {
                    ToastUtils.showShort(R.string.delete_success);
                    deleteUserNotifyUI(uid);
                }

                @Override
                public void onFailure(int code, String msg) {
                    // On failure the member stays in both lists and on screen.
                    ToastUtils.showShort(AppUtil.getString(R.string.network_error_code) + code);
                }
            });
        }
    }

    private void deleteUserNotifyUI(String uid){
        // uid is a String, so these calls use remove(Object) and delete by value, not by index.
        mCacheUsers.remove(uid);
        mSelectUsers.remove(uid);
        ArrayList<UserInfo> users = new ArrayList<>();
        // Resolves the remaining ids again and replaces the fragment's list and the member count.
        // For example, removing one of three members leaves a count of 2.
        List<UserInfo> userInfos = ChatManager.Instance().getUserInfos(mSelectUsers);
        if(userInfos != null){
            users.addAll(userInfos);
        }
        mUserContactFragment.setUserData(users);
        tvMemberCreateTag.setText(getString(R.string.tag_member_count, mSelectUsers.size()));
    }

    @OnClick(R.id.llAddCreateTag)
    public void addMember(View view){
        Intent intent = new Intent(this, TagSelectorMemberActivity.class);
        // Passes the current id list, which is null in create mode before any pick. The same extra
        // key must be the one the picker reads.
        intent.putExtra("mSelectUsers",mSelectUsers);
        startActivityForResult(intent,SELECT_MEMBER);
    }


    /**
     * Edit mode sends mTid, the current name and the full id list. Create mode sends only the name
     * and ids. On failure, edit shows a generic network error with the code appended, while create
     * shows the text that ErrorCodeManager maps the code to.
     */
    private void createTag(){
        if(isModify){
            UserRepository.getInstance().modifyTag(mTid, etCreateTag.getText().toString(), mSelectUsers).subscribe(new BaseObserver() {
                @Override
                protected void onSuccess(Object o) {
                    ToastUtils.showShort(R.string.modify_success);
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.showShort(AppUtil.getString(R.string.network_error_code) + code);
                }
            });
        }else {
            UserRepository.getInstance().createTag(etCreateTag.getText().toString(), mSelectUsers).subscribe(new BaseObserver() {
                @Override
                protected void onSuccess(Object o) {
                    ToastUtils.showShort(R.string.create_success);
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.showShort(ErrorCodeManager.getErrorCode(code));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data, such as a cancelled picker, is ignored.
        if(data == null){
            return;
        }
        if(resultCode == RESULT_OK && requestCode == SELECT_MEMBER){
            ArrayList<String> userIds =(ArrayList<String>) data.getSerializableExtra("userIds");
            if(mSelectUsers == null){
                mSelectUsers = new ArrayList<>();
            }
            // The picker returns the tag's members too; only the newly picked ids are added, and
            // recorded in mCacheUsers so removing them before saving stays local.
            for (String uid : userIds) {
                if (!mSelectUsers.contains(uid)) {
                    mCacheUsers.add(uid);
                    mSelectUsers.add(uid);
                }
            }
            // For example, if mSelectUsers was [a, b] and the picker returned [a, b, c], only c is
            // added, and the list and count are rebuilt to show 3 members.
            ArrayList<UserInfo> users = new ArrayList<>();
            users.addAll(ChatManager.Instance().getUserInfos(mSelectUsers));
            mUserContactFragment.setUserData(users);
            tvMemberCreateTag.setText(getString(R.string.tag_member_count, mSelectUsers.size()));
        }
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_new_create_activity;
    }
}
