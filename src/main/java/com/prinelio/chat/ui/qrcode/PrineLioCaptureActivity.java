/*
 * Scans a QR code from the camera preview or from a picked gallery image, and returns the decoded
 * text to the caller as the "SCAN_RESULT" extra with RESULT_OK. CaptureHelper owns the camera
 * preview and the decoding, and the activity forwards its lifecycle callbacks and touch events to
 * it. The flash toggle reaches through the helper to the open camera and switches the torch mode.
 * Picking an image starts ImagePicker with request code 100, and onActivityResult decodes the
 * first picked image. Tapping the QR-code icon loads the current user's info and opens
 * QRCodeActivity with the user's own code instead.
 */
package com.prinelio.chat.ui.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.wildfirechat.remote.ChatManager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
import com.lqr.imagepicker.ImagePicker;
import com.lqr.imagepicker.bean.ImageItem;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.DensityUtils;
import com.prinelio.chat.ui.GlideApp;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.user.UserViewModel;
import com.prinelio.chat.ui.utils.QRCodeUtils;

import java.util.ArrayList;

public class PrineLioCaptureActivity extends BaseActivity implements OnCaptureCallback, View.OnClickListener {

    private CaptureHelper mCaptureHelper;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    /**
     * Passed to continuousScan, so the helper stops the preview after a successful scan;
     * onResultCallback finishes the activity on any non-empty result anyway.
     */
    private boolean isContinuousScan = false;
    private ImageView mQrCodeImg;
    private ImageView mIvFlash;
    private TextView mTvFlash;

    @Override
    protected void beforeViews() {
        transparentStatusBar(false);
    }

    @Override
    protected void afterViews() {
        initUI();
    }


    /**
     * onResume, onPause, onDestroy and onTouchEvent all dereference mCaptureHelper, so this has to
     * run before any of them.
     */
    private void initUI() {
        surfaceView = findViewById(R.id.surfaceView);
        viewfinderView = findViewById(R.id.viewfinderView);
        mQrCodeImg = findViewById(R.id.imgQrCode);
        mIvFlash = findViewById(R.id.ivFlash);
        mTvFlash = findViewById(R.id.tvFlash);

        mQrCodeImg.setOnClickListener(this);
        mIvFlash.setOnClickListener(this);
        findViewById(R.id.tvRight).setOnClickListener(this);
        findViewById(R.id.ivLeft).setOnClickListener(this);

        // 参数依次为activity、预览控件、扫码框控件
        mCaptureHelper = new CaptureHelper(this, surfaceView, viewfinderView);

        // 生命周期管理
        mCaptureHelper.onCreate();

        // 各种参数配置
        mCaptureHelper
                .vibrate(true)// 震动
                .fullScreenScan(true)// 全屏识别
                .supportVerticalCode(true)
                // 是否在扫描成功后，停止预览（不停止预览，则能连续扫码）
                .continuousScan(isContinuousScan);

        // The flash button's top margin is half the screen height plus dp2px(182) minus dp2px(30)
        // and dp2px(125); with heightPixels of 1920, it is 960 plus that net offset.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mIvFlash.getLayoutParams();

        int height = getResources().getDisplayMetrics().heightPixels;
        params.topMargin = height / 2 - DensityUtils.dp2px(30) - DensityUtils.dp2px(125) + DensityUtils.dp2px(182);
        mIvFlash.setLayoutParams(params);
    }


    @Override
    protected int contentLayout() {
        return R.layout.activity_qr_code_capture;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCaptureHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCaptureHelper.onDestroy();
    }

    /**
     * The helper sees every touch first; the return value still comes from the default Activity
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mCaptureHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Reads the open camera's parameters, changes only the flash mode and writes them back, then
     * swaps the icon and label so the label offers the opposite action; this needs the helper to
     * have an open camera.
     */
    private void offFlash() {
        Camera camera = mCaptureHelper.getCameraManager().getOpenCamera().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);//Torch 打开      Off  关闭
        camera.setParameters(parameters);
        mIvFlash.setImageResource(R.mipmap.camera_flash_close);
        mTvFlash.setText(R.string.touch_open);
    }

    public void openFlash() {
        Camera camera = mCaptureHelper.getCameraManager().getOpenCamera().getCamera();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);//Torch 打开      Off  关闭
        camera.setParameters(parameters);
        mIvFlash.setImageResource(R.mipmap.camera_flash_open);
        mTvFlash.setText(R.string.touch_close);
    }

    /**
     * An empty or null result leaves the activity open and scanning; any other text is handed back
     * and the activity closes.
     */
    @Override
    public boolean onResultCallback(String result) {
        if (!TextUtils.isEmpty(result)) {
            Intent intent = new Intent();
            intent.putExtra("SCAN_RESULT", result);
            setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }

    /**
     * Request code 100 matches the ImagePicker call in onClick, and only the first picked image is
     * used; Glide is given the application context, so the load is not bound to this activity.
     * This path does no emptiness check on the decoded value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            GlideApp.with(AppUtil.getApplicationContext())
                    .asBitmap()
                    .load(images.get(0).path)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Intent intent = new Intent();
                            intent.putExtra("SCAN_RESULT", QRCodeUtils.getResult(resource));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The view's selected state mirrors the torch state; it starts unselected, so the first tap
     * turns the torch on.
     */
    private void clickFlash(View v) {
        if (v.isSelected()) {
            offFlash();
            v.setSelected(false);
        } else {
            openFlash();
            v.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFlash:
                clickFlash(v);
                break;
            case R.id.imgQrCode:
                // The observer runs on each emission of the user info while this activity is
                // active, and each run builds and starts a new QRCodeActivity. The encoded URL is
                // a fixed prefix followed by the user id, and uNo is passed as the displayed ID.
                UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
                String userId = userViewModel.getUserId();
                userViewModel.getUserInfoAsync(userId, true).observe(this, userInfo -> {
                    String url = "http://www.qrhost.example/#/download?zchat://user/" + userId;
                    Intent intent = QRCodeActivity.buildQRCodeIntent(this,
                            AppUtil.getString(R.string.user_qr_code),
                            ChatManager.Instance().getUserOnlyDisplayName(userInfo),
                            userInfo.uNo,
                            AppUtil.getString(R.string.user_qr_code_hint),
                            userInfo.portrait, url);
                    startActivity(intent);
                });
                break;
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.tvRight:
                ImagePicker.picker().pick(this, 100);
                break;
            default:
                break;
        }
    }
}
