/*
 * Screen for a group join request that works in two modes, chosen by intent extras. Without owner
 * or manager rights, it shows the current user's profile and an editable message prefilled with
 * their name, and sure submits it through GroupViewModel.sendGroupRequest. With either right, it
 * shows the requester from the passed FriendRequest read-only and relabels the buttons to reject
 * and accept. Both buttons then call handleGroupRequest and, on success, return the updated
 * request as the activity result. beforeViews must run before afterViews, which reads the flags
 * and the request that beforeViews stores.
 */
package com.prinelio.chat.ui.group;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.Bind;
import butterknife.OnClick;

import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.common.OperateResult;
import com.prinelio.chat.ui.user.UserViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class ApplyJoinActivity extends BaseActivity {

    @Bind(R.id.portraitImageView)
    CircleImageView portraitImageView;
    @Bind(R.id.nameTextView)
    TextView nameTextView;
    @Bind(R.id.genderImageView)
    ImageView genderImageView;
    @Bind(R.id.nickyName)
    TextView nickyName;
    @Bind(R.id.mobileTextView)
    TextView mobileTextView;
    @Bind(R.id.tvMessage)
    EditText tvMessage;
    @Bind(R.id.tvMessageCount)
    TextView tvMessageCount;
    @Bind(R.id.tvCancel)
    TextView tvCancel;
    @Bind(R.id.tvSure)
    TextView tvSure;
    @Bind(R.id.layoutGeneral)
    LinearLayout layoutGeneral;

    private UserViewModel userViewModel;
    private GroupViewModel groupViewModel;
    //是否管理员
    private boolean isManager;
    /**
     * Together with isManager, picks the mode; both default to false when their extra is missing,
     * which gives the applicant mode.
     */
    private boolean isOwner;
    /**
     * Group the request concerns; passed unchanged to both the submit call and the review calls.
     */
    private String groupId;
    /**
     * Profile shown on screen: the current user when applying, the requester when reviewing, in
     * which case cancel and sure send its uid as the applicant.
     */
    private UserInfo userInfo;

    /**
     * Read only in review mode, where it must be present; on a successful decision its status is
     * updated and it is sent back.
     */
    private FriendRequest requestModel;

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        isOwner = getIntent().getBooleanExtra("isOwner", false);
        isManager = getIntent().getBooleanExtra("isManager", false);
        groupId = getIntent().getStringExtra("groupId");
        requestModel = getIntent().getParcelableExtra("requestModel");
    }

    @Override
    protected void afterViews() {
        getPrinelioToolbar().setTvTitle(R.string.group_join);
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        if (!isManager&&!isOwner) {
            String uid = userViewModel.getUserId();
            userInfo = userViewModel.getUserInfo(uid, false);
            nameTextView.setText(userInfo.displayName);
            // Gender 1 selects the male icon; any other value, including 0, shows the female icon.
            genderImageView.setImageResource(userInfo.gender==1?R.mipmap.sex_man:R.mipmap.sex_woman);
            nickyName.setText("");
            mobileTextView.setText(getString(R.string.location_f, userInfo.address!=null?userInfo.address:""));
            GlideImgManager.loadImage(this,userInfo.portrait, portraitImageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));

            // The watcher mirrors the message length as a counter; for example, "hello" shows 5/25
            // and an empty field 0/25. It only updates the counter and does not limit the text
            // itself.
            tvMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String resultStr = s.toString();
                if(!TextUtils.isEmpty(resultStr)){
                    tvMessageCount.setText(resultStr.length() +"/25");
                }else{
                    tvMessageCount.setText("0/25");
                }
               }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
            // Setting the prefilled text after the watcher is attached makes the counter start at
            // the prefilled length instead of waiting for the first edit.
            tvMessage.setText(getString(R.string.my_is,ChatManager.Instance().getUserOnlyDisplayName(userInfo)));
            tvMessage.requestFocus();
        }else{
            userInfo = userViewModel.getUserInfo(requestModel.target, true);
            nameTextView.setText(userInfo.displayName);
            genderImageView.setImageResource(userInfo.gender == 1 ? R.mipmap.sex_man : R.mipmap.sex_woman);
            nickyName.setText("");
            mobileTextView.setText(getString(R.string.location_f, userInfo.address!=null?userInfo.address:""));
            GlideImgManager.loadImage(this,userInfo.portrait, portraitImageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));

            tvMessage.setText(requestModel.reason);
            // No watcher is attached in this branch, so the counter is set once by hand; a null or
            // empty reason counts as 0.
            tvMessageCount.setText((TextUtils.isEmpty(requestModel.reason)?0:requestModel.reason.length())+"/25");
            tvMessage.clearFocus();
            // Disabling the field keeps the reviewer from editing the applicant's reason.
            tvMessage.setEnabled(false);

            tvCancel.setText("拒绝");
            tvSure.setText("同意");
        }
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_apply_join;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.tvCancel)
    void cancel() {
        // Reviewers reject through the view model; for an applicant, cancel just closes the screen
        // without sending anything.
        if(isOwner || isManager) {
            // The observer is tied to this activity, so the result is delivered only while it is
            // active. On success, the status is written into requestModel and returned under the
            // "model" extra with RESULT_OK.
            groupViewModel.handleGroupRequest(userInfo.uid,  groupId, userViewModel.getUserId(), FriendRequest.STATUS_REJECTED).observe(this, result -> {
                if (result.isSuccess()) {
                    Toast.makeText(this, "审核成功", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    requestModel.status = FriendRequest.STATUS_REJECTED;
                    intent.putExtra("model", requestModel);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    // On failure the screen stays open, so the reviewer can try again.
                    Toast.makeText(this, "审核失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            finish();
        }
    }

    @OnClick(R.id.tvSure)
    void sure() {
        if(isOwner || isManager) {
            // Same flow as cancel, but it records acceptance.
            groupViewModel.handleGroupRequest(userInfo.uid, groupId, userViewModel.getUserId(), FriendRequest.STATUS_ACCEPTED).observe(this, result -> {
                if (result.isSuccess()) {
                    Toast.makeText(this, "审核成功", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    requestModel.status = FriendRequest.STATUS_ACCEPTED;
                    intent.putExtra("model", requestModel);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    Toast.makeText(this, "审核失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            // The message sent is whatever the field holds now, including the prefilled text if
            // the user left it unchanged.
            String applyStr = tvMessage.getText().toString();
            groupViewModel.sendGroupRequest(groupId, applyStr,4,null).observe(this,result -> {
                if (result.isSuccess()) {
                    Toast.makeText(this, "入群申请提交成功", Toast.LENGTH_SHORT).show();
                    // No data is attached to this result, only RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Error codes 16, 18 and 19 each get their own toast, and any other code gets
                    // a generic one; in every failure case the screen stays open.
                    if (result.getErrorCode() == 16) {
                        Toast.makeText(this, "已提交过,等待管理员审核", Toast.LENGTH_SHORT).show();
                    } else if(result.getErrorCode() == 18){
                        Toast.makeText(this, "入群申请提交阻塞", Toast.LENGTH_SHORT).show();
                    } else if(result.getErrorCode() == 19){
                        Toast.makeText(this, "入群申请提交超时", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "入群申请提交失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
