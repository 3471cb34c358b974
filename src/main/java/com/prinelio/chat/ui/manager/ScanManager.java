/*
 * Lazily created singleton that starts QR scanning through JumpManager and routes the scanned text
 * to PC login, user detail or group info, based on the prefix before its last slash. Text that is
 * empty, or that matches no known prefix, only produces a toast.
 */
package com.prinelio.chat.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.prinelio.chat.R;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.ToastBox;

/**
 * description: 二维码扫描功能管理类
 **/

public class ScanManager {
    private static volatile ScanManager mInstance;

    /**
     * Request code handed to startActivityForResult by JumpManager.gotoQrCodeScan. Results must be
     * matched against it in onActivityResult.
     */
    public static final int REQUEST_CODE_SCAN_QR_CODE = 100;

    private ScanManager() {
    }

    /**
     * Double-checked locking. The volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static ScanManager getInstance() {
        if (mInstance == null) {
            synchronized (ScanManager.class) {
                if (mInstance == null) {
                    mInstance = new ScanManager();
                }
            }
        }
        return mInstance;
    }

    public void gotoScan(Activity activity) {
        JumpManager.gotoQrCodeScan(activity);
    }

    /**
     * 扫描PC端登录二维码
     *
     * @param context Context
     * @param result  String
     */
    public void onScanPcQrCode(Context context, String result) {
        if (TextUtils.isEmpty(result)) {
            ToastBox.i(R.string.scan_result_no_code_hint);
            return;
        }
        String protocol = result.substring(0, result.lastIndexOf('/') + 1);
        String token = result.substring(result.lastIndexOf("/") + 1);
        //扫描到了pc预登录二维码
        if (protocol.contains("zchat://pcsession/")) {
            JumpManager.pcLogin(context, token);
            return;
        }
        //扫描到了人二维码
        if (protocol.contains("zchat://user/")) {
            JumpManager.showUserDetail(context, token, 3);
            return;
        }
        //扫描到了群聊二维码
        if (protocol.contains("zchat://group/")) {
            JumpManager.joinGroup(context, token);
            return;
        }
        // Unrecognised content is shown to the user, appended to the hint string.
        ToastBox.s(AppUtil.getString(R.string.scan_result_hint) + result);
    }
}
