/*
 * Full-screen viewer for a single portrait image that can also replace it. startActivity passes
 * the image URL and an isModification flag, and the flag decides whether the change button is
 * shown. Choosing camera or gallery opens PictureSelector with a square crop. onActivityResult
 * uploads the cropped image as the user's portrait, or as a group's portrait when a "mGroupId"
 * extra is present. Back press returns the current image path and the last result code to the
 * caller.
 */
package com.prinelio.chat.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SelectDialog;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.GlideApp;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.common.OperateResult;
import com.prinelio.chat.ui.group.GroupViewModel;
import com.prinelio.chat.ui.third.utils.ImageUtils;

import java.io.File;
import java.util.List;

public class ImageLookActivity extends BaseActivity implements View.OnClickListener {

    private TextView mImgCountTxt;
    private ImageView mImageView;
    private String mImageUrl;
    /**
     * Result code reported on back press; it starts at 0, which equals RESULT_CANCELED, until
     * onActivityResult stores the picker's code.
     */
    private int result;
    private boolean isModification;
    /**
     * Read from the "mGroupId" extra, which startActivity does not set; an empty or missing value
     * means the user's own portrait is updated.
     */
    private String mGroupId;
    private UserViewModel userViewModel;
    private final int SINGLE_CLICK_HANDLER_WHAT = 1001;
    private final int SINGLE_CLICK_HANDLER_TIME = 300;

    /**
     * @param context
     * @param url     展示的imageUrls
     */
    public static void startActivity(Context context, String url, boolean isModification) {
        Intent intent = new Intent(context, ImageLookActivity.class);
        intent.putExtra("ImageUrls", url);
        intent.putExtra("isModification", isModification);
        context.startActivity(intent);
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_image_look;
    }

    @Override
    protected void beforeViews() {
        //透明状态栏
        transparentStatusBar(false);
        mImageUrl = getIntent().getStringExtra("ImageUrls");
        mGroupId = getIntent().getStringExtra("mGroupId");
        isModification = getIntent().getBooleanExtra("isModification", false);
    }

    @Override
    protected void afterViews() {
        mImgCountTxt = findViewById(R.id.image_look_count_txt);
        mImageView = findViewById(R.id.image_look_photo_view);
        findViewById(R.id.image_look_back_img).setOnClickListener(this);
        findViewById(R.id.image_look_save_img).setOnClickListener(this);
        // The change button appears only in modification mode; in view-only mode it is hidden and
        // takes no space.
        findViewById(R.id.image_look_save_img).setVisibility(isModification ? View.VISIBLE : View.GONE);
        mImageView.setOnClickListener(this);
        GlideApp.with(this)
                .load(mImageUrl)
                .placeholder(R.mipmap.default_header)
                .centerInside()
                .into(mImageView);

        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
    }

    @Override
    public void onBackPressed() {
        // Calling overridePendingTransition before super.onBackPressed removes the closing
        // animation. The caller receives mImageUrl under "HeadImageUrl", which after a pick is a
        // local file path, not the original URL.
        overridePendingTransition(0, 0);
        //传值回去
        Intent intent = new Intent();
        intent.putExtra("HeadImageUrl", mImageUrl);
        setResult(result, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_look_back_img:
                onBackPressed();
                break;
            case R.id.image_look_save_img:
                updatePortrait();
                break;
        }
    }

    private void updatePortrait() {
        // Two options are passed, so pos is 0 for the photograph entry and 1 for the gallery
        // entry. Both routes use the same single-selection, 1:1 crop settings and the
        // CHOOSE_REQUEST code that onActivityResult checks.
        SelectDialog.show(this, -1, new SelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                switch (pos) {
                    case 0:
                        PictureSelector.create(ImageLookActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .enableCrop(true)// 是否裁剪 true or false
                                .selectionMode(PictureConfig.SINGLE)
                                .withAspectRatio(1, 1)
                                .showCropFrame(true)
                                .cropCompressQuality(90)
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case 1:
                        PictureSelector.create(ImageLookActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .enableCrop(true)// 是否裁剪 true or false
                                .selectionMode(PictureConfig.SINGLE)
                                .withAspectRatio(1, 1)
                                .showCropFrame(true)
                                .cropCompressQuality(90)
                                .minimumCompressSize(100)// 小于100kb的图片不压缩
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                }
            }
        }, AppUtil.getString(R.string.photograph), AppUtil.getString(R.string.from_gallery_selected));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stored before the checks, so any returning activity overwrites result, including a
        // cancelled picker, which yields RESULT_CANCELED.
        result = resultCode;
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // With cropping enabled, the first selection's cut path is the cropped square; it goes
            // to ImageUtils.genThumbImgFile, and the returned file becomes the upload source.
            File file = ImageUtils.genThumbImgFile(selectList.get(0).getCutPath());
            // mImageUrl switches to the local file before the upload finishes. So back press
            // reports this path, with a cancelled result once the upload fails.
            mImageUrl = file.getAbsolutePath();

            // An empty mGroupId selects the user portrait call; otherwise the app-scoped
            // GroupViewModel updates the portrait of the group with that ID.
            LiveData<OperateResult<Boolean>> updateResult = TextUtils.isEmpty(mGroupId) ?
                    userViewModel.updateUserPortrait(mImageUrl) :
                    WfcUIKit.getAppScopeViewModel(GroupViewModel.class).updateGroupPortrait(mGroupId, mImageUrl);
            updateResult.observe(this, operateResult -> {
                if (operateResult.isSuccess()) {
                    // On success the view reloads from the local file, so the new portrait shows
                    // straight from disk.
                    GlideApp
                            .with(this)
                            .load(mImageUrl)
                            .placeholder(R.mipmap.default_header)
                            .centerInside()
                            .into(mImageView);
                    Toast.makeText(AppUtil.getApplicationContext(), "更新头像成功", Toast.LENGTH_SHORT).show();
                } else {
                    // Failure sets result to RESULT_CANCELED, so back press tells the caller the
                    // change did not take, even though a RESULT_OK pick was stored above.
                    result = RESULT_CANCELED;
                    Toast.makeText(AppUtil.getApplicationContext(), "更新头像失败: " + operateResult.getErrorCode(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
