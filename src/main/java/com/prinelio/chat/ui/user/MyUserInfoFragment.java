/*
 * Shows the signed-in user's own profile and lets the user edit it: portrait, nickname, uNo,
 * mobile, gender and area. The user passed in the arguments is replaced in init by the app-scope
 * UserViewModel's record for its current user id. Each resume subscribes again to the view model's
 * user list, so the fields refresh when a record with the same uid arrives. setUserInfo is the
 * only place that writes a UserInfo into the bound views, so it needs ButterKnife.bind to have run
 * first. Row taps open another screen, pass a value to SystemBox.copy, or send a gender choice
 * through modifyMyInfo, and a new portrait returned under request code 100 is shown and posted on
 * EventBus.
 */
package com.prinelio.chat.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.wildfirechat.model.ModifyMyInfoEntry;
import cn.wildfirechat.model.ModifyMyInfoType;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.dialog.SelectDialog;
import com.prinelio.chat.helper.event.HeadModifyEvent;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.SystemBox;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.area.AreaPickerActivity;
import com.prinelio.chat.ui.common.OperateResult;
import com.prinelio.chat.ui.contact.ContactViewModel;
import com.prinelio.chat.ui.qrcode.QRCodeActivity;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

/**
 *用户信息布局
 */
public class MyUserInfoFragment extends Fragment {

    @Bind(R.id.my_user_info_head_img)
    ImageView mHeadImg;//头像
    @Bind(R.id.my_user_info_nickname_txt)
    TextView mNicknameTxt;//昵称
    @Bind(R.id.my_user_info_zhiliao_number_txt)
    TextView mZhiliaoNumberTxt;//志聊号
    @Bind(R.id.my_user_info_phone_number_txt)
    TextView mPhoneNumberTxt;//手机号
    @Bind(R.id.my_user_info_sex_txt)
    TextView mSexTxt;//性别
    @Bind(R.id.my_user_info_location_txt)
    TextView mLocationTxt;//地区
    /**
     * Visible only when uid equals uNo. In that state copyId opens ChangeMyIDActivity instead of
     * copying.
     */
    @Bind(R.id.my_user_info_head_id_img)
    View mIdArrorView;

    /**
     * Starts as the argument copy, then init and the live-data observer replace it. onResume,
     * copyId and changeGender read its uid, uNo and gender.
     */
    private UserInfo userInfo;
    private ContactViewModel contactViewModel;
    private UserViewModel userViewModel;


    /**
     * The user is stored under the "userInfo" key, which onCreate reads back.
     */
    public static MyUserInfoFragment newInstance(UserInfo userInfo) {
        Bundle args = new Bundle();
        args.putParcelable("userInfo", userInfo);
        MyUserInfoFragment fragment = new MyUserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments that newInstance sets, because getArguments returns null on an
        // instance created without them.
        userInfo = getArguments().getParcelable("userInfo");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_user_info_fragment, container, false);
        // Must run before init, because setUserInfo writes to the fields this call fills.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        String userId = userViewModel.getUserId();
        // The view model's record for its own user id replaces the argument copy, so the screen
        // shows the current user's data.
        userInfo = userViewModel.getUserInfo(userId, true);
        setUserInfo(userInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        // Only the first entry whose uid matches the shown user is applied. Updates about other
        // users in the same list are ignored. The observer of an earlier resume is removed first.
        userViewModel.userInfoLiveData().removeObservers(this);
        userViewModel.userInfoLiveData().observe(this, userInfos -> {
            for (UserInfo u : userInfos) {
                // The match is by uid against the field, and the field is then replaced, so later
                // updates are matched against the newest record.
                if (userInfo.uid.equals(u.uid)) {
                    userInfo = u;
                    setUserInfo(u);
                    break;
                }
            }
        });
        // The observer is registered before this call, so any update it leads userInfoLiveData to
        // publish reaches the observer.
        userViewModel.getUserInfo(userInfo.uid, true);
    }

    private void setUserInfo(UserInfo userInfo) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_header)
                .centerCrop();
        // Glide.with(this) ties the load to the fragment's lifecycle. The default_header
        // placeholder shows until the portrait loads, and centerCrop fills the view.
        Glide.with(this)
                .load(userInfo.portrait)
                .apply(options)
                .into(mHeadImg);
        mNicknameTxt.setText("" + userInfo.displayName);//昵称
        mZhiliaoNumberTxt.setText(userInfo.uNo);//志聊号
        mPhoneNumberTxt.setText("" + userInfo.mobile);//手机号
        // Gender 1 shows man and 2 shows woman. Any other value, including 0, shows confidential.
        // This matches the indices used in changeGender.
        if (userInfo.gender == 2 || userInfo.gender == 1) {
            mSexTxt.setText(userInfo.gender == 1 ? R.string.man : R.string.woman);//性别
        } else {
            mSexTxt.setText(R.string.confidentiality);//性别(保密)
        }
        mLocationTxt.setText(userInfo.address);//地区
        // uid equal to uNo means no separate uNo has been set, so the arrow shows that tapping the
        // row leads to editing it.
        if (userInfo.uid.equals(userInfo.uNo)) {
            mIdArrorView.setVisibility(View.VISIBLE);
        } else {
            mIdArrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 查看头像
     */
    @OnClick(R.id.my_user_info_head_layout)
    void portrait() {
        Intent intent = new Intent(getActivity(), ImageLookActivity.class);
        intent.putExtra("ImageUrls", userInfo.portrait);
        // Editing the portrait is offered only when the shown uid is the view model's own user id.
        intent.putExtra("isModification", userInfo.uid.equals(userViewModel.getUserId()));
        // Request code 100 is what onActivityResult checks before applying a returned portrait.
        startActivityForResult(intent, 100);
    }

    /**
     * 修改昵称
     */
    @OnClick(R.id.my_user_info_nickname_layout)
    void modificationNickName() {
        startActivity(new Intent(getActivity(), ChangeMyNameActivity.class));
    }

    /**
     * 未设置志聊号时去修改,否则复制志聊号
     */
    @OnClick(R.id.my_user_info_zhiliao_number_layout)
    void copyId() {
       // This test is the same one that shows mIdArrorView in setUserInfo.
       if (userInfo.uid.equals(userInfo.uNo)){
           startActivity(new Intent(getActivity(), ChangeMyIDActivity.class));
       }else {
           // The toast appears only when SystemBox.copy returns true.
           if (SystemBox.copy(userInfo.uNo)) {
               Toast.makeText(getActivity(), R.string.copy_success, Toast.LENGTH_SHORT).show();
           }
       }
    }

    /**
     * 复制手机号
     */
    @OnClick(R.id.my_user_info_phone_number_layout)
    void copyPhone() {
        if (SystemBox.copy(userInfo.mobile)) {
            Toast.makeText(getActivity(), R.string.copy_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示二维码
     */
    @OnClick(R.id.my_user_info_qr_code_layout)
    void showMyQRCode() {
        // This reads the view model's record with the false flag rather than the userInfo field,
        // and the local shadows the field.
        UserInfo userInfo = userViewModel.getUserInfo(userViewModel.getUserId(), false);
        // The QR text is this scheme string with the uid, appended after a fixed prefix on the
        // next line.
        String qrCodeText = "zchat://user/" + userInfo.uid;
        qrCodeText = "http://www.download.example/#/download?" + qrCodeText;
        // The arguments in order are the title, the display name, uNo, the hint, the portrait and
        // the encoded text.
        startActivity(QRCodeActivity.buildQRCodeIntent(getActivity(), AppUtil.getString(R.string.user_qr_code), ChatManager.Instance().getUserOnlyDisplayName(userInfo), userInfo.uNo, AppUtil.getString(R.string.user_qr_code_hint), userInfo.portrait, qrCodeText));

    }

    /**
     * 修改性别
     */
    @OnClick(R.id.my_user_info_sex_layout)
    void showSexSelector() {
        changeGender();
    }


    /**
     * 修改地区
     */
    @OnClick(R.id.my_user_info_location_layout)
    void showLocation() {
        startActivity(new Intent(getActivity(), AreaPickerActivity.class));
    }

    private void changeGender() {
        // This maps the stored gender to the option order below (man, woman, confidentiality): 1
        // becomes 0, 2 becomes 1, and anything else becomes 2.
        int checkIndex = 0;
        if (userInfo.gender == 1) {
            checkIndex = 0;
        } else if (userInfo.gender == 2) {
            checkIndex = 1;
        } else {
            checkIndex = 2;
        }
        SelectDialog.show(getActivity(), checkIndex, "", new SelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The progress dialog is indeterminate and stays up until onChanged dismisses it
                // in either branch.
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).content("修改中...").progress(true, 100).build();
                dialog.show();
                // The value sent is position plus one, so man sends "1", woman sends "2" and
                // confidentiality sends "3". setUserInfo shows 3 as confidential because it is
                // neither 1 nor 2.
                ModifyMyInfoEntry entry = new ModifyMyInfoEntry(ModifyMyInfoType.Modify_Gender, "" + (position + 1));
                userViewModel.modifyMyInfo(Collections.singletonList(entry))
                        .observe(getActivity(), new Observer<OperateResult<Boolean>>() {
                            @Override
                            public void onChanged(@Nullable OperateResult<Boolean> booleanOperateResult) {
                                if (booleanOperateResult.isSuccess()) {
                                    Toast.makeText(AppUtil.getApplicationContext(), R.string.modification_success, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(AppUtil.getApplicationContext(), R.string.modification_fail, Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        });

            }
        }, AppUtil.getString(R.string.man), AppUtil.getString(R.string.woman), AppUtil.getString(R.string.confidentiality));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the portrait viewer's request code with RESULT_OK is handled here, and every other
        // result goes to super.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String imageUrl = data.getStringExtra("HeadImageUrl");
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.default_header)
                    .centerCrop();
            Glide.with(this)
                    .load(imageUrl)
                    .apply(options)
                    .into(mHeadImg);
            // The new URL is posted as a HeadModifyEvent so other EventBus subscribers can update
            // their copy of the portrait.
            EventBus.getDefault().post(new HeadModifyEvent(imageUrl));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
