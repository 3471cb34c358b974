/*
 * Static helpers that build explicit intents for screens such as PC login, user info, group info,
 * phone contacts, user search and QR scanning, and then start them. Most helpers end in the
 * private startActivity, which calls Context.startActivity directly. The QR scan instead uses
 * startActivityForResult with ScanManager's request code, so the result returns to the calling
 * activity. showUserDetail first resolves the user through the app-scoped UserViewModel and then
 * hands off to gotoUserDetails.
 */
package com.prinelio.chat.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.newfriend.PhoneLinkmanActivity;
import com.prinelio.chat.ui.contact.newfriend.SearchUserActivity;
import com.prinelio.chat.ui.group.GroupInfoActivity;
import com.prinelio.chat.ui.main.PCLoginActivity;
import com.prinelio.chat.ui.qrcode.PrineLioCaptureActivity;
import com.prinelio.chat.ui.user.UserInfoActivity;
import com.prinelio.chat.ui.user.UserViewModel;

/**
 * description: 页面跳转管理类
 **/

public class JumpManager {

    /**
     * 跳转PC端登录页面
     */
    public static void pcLogin(Context context, String token) {
        Intent intent = new Intent(context, PCLoginActivity.class);
        intent.putExtra("token", token);
        startActivity(context, intent);
    }

    /**
     * 跳转显示用户详情页
     *
     * @param userId 用户id
     */
    public static void showUserDetail(Context context, String userId, int origin) {
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        // When no UserInfo comes back, the method returns quietly: no screen opens and the caller
        // gets no signal.
        UserInfo userInfo = userViewModel.getUserInfo(userId, true);
        if (userInfo == null) {
            return;
        }
        // origin is passed through unchanged, for example the 3 that ScanManager passes for a
        // scanned user code.
        gotoUserDetails(context, userInfo, origin);
    }

    /**
     * 跳转群详情页面
     *
     * @param context
     * @param groupId 群id
     */
    public static void joinGroup(Context context, String groupId) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("groupId", groupId);
        startActivity(context, intent);
    }

    /**
     * 跳转手机联系人界面
     *
     * @param context
     */
    public static void gotoPhoneLinkman(Context context) {
        Intent intent = new Intent(context, PhoneLinkmanActivity.class);
        startActivity(context, intent);
    }

    /**
     * 跳转用户搜索界面
     *
     * @param context
     */
    public static void gotoUserSearch(Context context) {
        Intent intent = new Intent(context, SearchUserActivity.class);
        startActivity(context, intent);
    }

    /**
     * 基础用户信息界面
     *
     * @param context
     * @param info    UserInfo
     */
    public static void gotoUserDetails(Context context, UserInfo info, int origin) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userInfo", info);
        // The origin code travels as the int extra friendOrigin, alongside the whole UserInfo
        // object as userInfo.
        intent.putExtra("friendOrigin", origin);
        startActivity(context, intent);
    }

    /**
     * 跳转带群别名的用户信息界面
     *
     * @param context
     * @param info        UserInfo
     * @param origin      int
     * @param groupAlias  String 带群别名的用户信息
     */
    public static void gotoUserDetails(Context context, UserInfo info, int origin, String groupAlias) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userInfo", info);
        intent.putExtra("friendOrigin", origin);
        // Carries the same extras as the three-argument overload, plus the group alias under
        // groupNickname.
        intent.putExtra("groupNickname", groupAlias);
        startActivity(context, intent);
    }

    /**
     * 跳转二维码扫描界面
     * @param activity Activity
     */
    public static void gotoQrCodeScan(Activity activity) {
        Intent intent = new Intent(activity, PrineLioCaptureActivity.class);
        // Needs an Activity rather than a Context because the scan result returns through that
        // activity's onActivityResult, tagged with request code 100.
        activity.startActivityForResult(intent, ScanManager.REQUEST_CODE_SCAN_QR_CODE);
    }

    /**
     * Adds no flags to the intent, so the context that is passed in decides which task the new
     * screen joins.
     */
    private static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }



}
