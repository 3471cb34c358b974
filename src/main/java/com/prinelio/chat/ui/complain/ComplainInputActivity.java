/*
 * Collects a complaint about a target: a typed reason plus up to four images from the camera or
 * gallery, then uploads the images and sends the report. Intent extras are read in beforeViews,
 * and afterViews wires the toolbar's right button to complain. Images live in listImgData, shown
 * in a four-column grid with a trailing add placeholder while there is room, and selectList holds
 * the picker's media in the same order. Submitting uploads each image still lacking a remote
 * address, and each finished upload calls checkUpload, which sends the report once every image has
 * one.
 */
package com.prinelio.chat.ui.complain;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import cn.wildfirechat.message.MessageContentMediaType;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.prinelio.chat.R;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.net.ErrorCodeManager;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.UserRepository;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SelectDialog;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.LogBox;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.moments.beans.ImageUploadBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ComplainInputActivity extends BaseActivity implements ComplainAdapter.AddImageItemListener {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private ComplainAdapter adapter;
    @Bind(R.id.etComplaint)
    TextView etComplaint;
    @Bind(R.id.tvType)
    TextView tvType;

    /**
     * Image entries in display order; the add placeholder, when present, is kept last so the grid
     * shows it after the pictures.
     */
    private List<ImageUploadBean> listImgData = new ArrayList<>();
    /**
     * Sentinel entry, compared with equals so it is skipped when uploading and when building the
     * url list.
     */
    private ImageUploadBean add = new ImageUploadBean("add");
    /**
     * Text shown in the reason label; typeCode, targetId, targetType and content are what
     * checkUpload sends.
     */
    private String type;
    private String typeCode;
    private String targetId;
    private int targetType;
    /**
     * Set by complain before uploads start and read later by checkUpload when the report is sent.
     */
    private String content;
    /**
     * Progress dialog shown during submission and dismissed on an upload failure or when the
     * report call succeeds or fails.
     */
    MaterialDialog dialog;
    /**
     * Images whose upload is in flight, so a repeated submit does not upload them again.
     */
    private List<ImageUploadBean> uploading = new ArrayList<>();

    @Override
    public void zoomItem(int position) {

    }

    @Override
    protected int contentLayout() {
        return R.layout.act_complaint_input;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        // Extras are read before the views are built so afterViews can show type; a missing
        // targetType defaults to 0.
        type = getIntent().getStringExtra("type");
        typeCode = getIntent().getStringExtra("typeCode");
        targetId = getIntent().getStringExtra("targetId");
        targetType = getIntent().getIntExtra("targetType", 0);
    }

    @Override
    protected void afterViews() {
        tvType.setText("举报理由: " + type);
        dialog = new MaterialDialog.Builder(this)
                .content("提交中...")
                .progress(true, 100)
                .build();

        getPrinelioToolbar().setTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complain();
            }
        });
        adapter = new ComplainAdapter();
        adapter.onAddImageItemListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        // Starts with only the placeholder, so the grid offers a single add tile.
        listImgData.add(add);
        adapter.setNewData(listImgData);
        initDir();
    }

    void initDir() {
        // Makes sure the temporary photo directory exists, creating parent directories as needed.
        File file = new File(Config.PHOTO_TEMP_SAVE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void complain() {
        // Trimmed, so input of only spaces counts as empty and is rejected with a toast.
        content = etComplaint.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastBox.s("举报理由不能为空");
        } else {
            // The dialog stays up until an upload fails or the report call returns.
            dialog.show();
            uploadImage();
        }
    }

    @Override
    public void removeItem(int position) {
        // Removes the same index from both lists, which relies on selectList and listImgData
        // holding the same media in the same order; the placeholder sits after the images, so a
        // real image index is valid in both.
        selectList.remove(position);
        listImgData.remove(position);
        // Once the list is below four entries the placeholder returns; for example, four images
        // minus one leaves three, so add is appended and the add tile shows again.
        if (listImgData.size() < 4) {
            if (!listImgData.contains(add)) {
                listImgData.add(add);
            }
        }
        adapter.setNewData(listImgData);
    }

    @Override
    public void addItem() {
        hideInputMethod();

        // Choice 0 opens the camera for one photo with request code 909; choice 1 opens the
        // gallery for up to four images with the current selection preselected. Both compress the
        // result.
        SelectDialog.show(this, -1, new SelectDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                        switch (which) {
                            case 0:
                                PictureSelector.create(ComplainInputActivity.this)
                                        .openCamera(PictureMimeType.ofImage())
                                        .enableCrop(false)
                                        .compress(true)
                                        .selectionMode(PictureConfig.SINGLE)
                                        .showCropFrame(false)
                                        .cropCompressQuality(90)
                                        .minimumCompressSize(300)
                                        .forResult(909);
                                break;
                            case 1:
                                PictureSelector.create(ComplainInputActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .enableCrop(false)
                                        .compress(true)
                                        .selectionMode(PictureConfig.MULTIPLE)
                                        .showCropFrame(false)
                                        .selectionMedia(selectList)
                                        .cropCompressQuality(90)
                                        .minimumCompressSize(300)
                                        .maxSelectNum(4)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                                break;
                            default:
                                break;
                        }
                    }
                }, AppUtil.getString(R.string.photograph),
                AppUtil.getString(R.string.from_gallery_selected));
    }

    /**
     * Media chosen so far, passed to the gallery as its preselection; a gallery result replaces
     * it, while camera results are appended.
     */
    List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择
                case PictureConfig.CHOOSE_REQUEST:
                    // The gallery returns the full selection, so the display list is rebuilt from
                    // scratch instead of appended to.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    listImgData.clear();
                    // 图片选择结果回调
                    for (LocalMedia media : selectList) {
                        // Removing and then re-adding the placeholder for each image keeps it
                        // last; for example, two images give img1, img2, add.
                        listImgData.remove(add);
                        ImageUploadBean bean = new ImageUploadBean();
                        bean.originPic = media.getPath();
                        bean.compressPic = media.getCompressPath();
                        listImgData.add(bean);
                        listImgData.add(add);
                    }
                    // Four images plus the placeholder make five entries, so the placeholder is
                    // dropped to stop further adding; three images plus the placeholder make four,
                    // so it stays.
                    if (listImgData.size() > 4) {
                        if (listImgData.contains(add))
                            listImgData.remove(add);
                    }
                    adapter.setNewData(listImgData);
                    break;
                case 909:

                    // Camera results are appended to both lists, keeping them in step for
                    // removeItem.
                    List<LocalMedia> selectListTemp = PictureSelector.obtainMultipleResult(data);
                    // 图片选择结果回调
                    for (LocalMedia media : selectListTemp) {
                        listImgData.remove(add);
                        selectList.add(media);
                        ImageUploadBean bean = new ImageUploadBean();
                        bean.originPic = media.getPath();
                        bean.compressPic = media.getCompressPath();
                        listImgData.add(bean);
                        listImgData.add(add);
                    }
                    if (listImgData.size() > 4) {
                        if (listImgData.contains(add))
                            listImgData.remove(add);
                    }
                    adapter.setNewData(listImgData);
                    break;
            }
        }
    }

    void uploadImage() {
        // Images that already have an uploaded address or are still uploading are skipped.
        // Tapping submit again after a failed upload therefore sends only the missing ones.
        for (final ImageUploadBean bean : listImgData) {
            // The placeholder has no file to upload.
            if (bean.equals(add)) {
                continue;
            }
            if (!TextUtils.isEmpty(bean.big) || uploading.contains(bean)) {
                continue;
            }
            uploadCompressImage(bean);
        }
        // Runs even when no upload was started, so a report with no images, or with all images
        // uploaded earlier, is sent at once; otherwise it returns early, and the last successful
        // upload triggers it again.
        checkUpload();
    }

    void uploadCompressImage(ImageUploadBean bean) {
        // Marked before the asynchronous call, so a second submit during the upload skips this
        // bean.
        uploading.add(bean);
        // The compressed file path is uploaded, not the original.
        ChatManager.Instance().uploadMedia(bean.compressPic, MessageContentMediaType.IMAGE.getValue(), new GeneralCallback2() {
            @Override
            public void onSuccess(String url) {
                // Storing the url marks the bean as done for both uploadImage and checkUpload.
                bean.big = url;
                uploading.remove(bean);
                LogBox.i("uploadMedia", url);
                checkUpload();
            }

            @Override
            public void onFail(int errorCode) {
                // Taken out of the in-flight list so the next submit retries it; the dialog closes
                // and no report is sent.
                uploading.remove(bean);
                dialog.dismiss();
            }
        });
    }

    void checkUpload() {
        // Builds a comma-separated list with a trailing comma; for example, urls u1 and u2 give
        // "u1,u2,", and with no images it stays empty.
        String urls = "";
        for (final ImageUploadBean bean : listImgData) {
            if (bean.equals(add)) {
                continue;
            }
            // Any image still without a url means its upload is pending or has failed, so nothing
            // is sent yet.
            if (TextUtils.isEmpty(bean.big)) {
                return;
            }
            urls += bean.big + ",";
        }
        LogBox.i("urls", urls);
        UserRepository.getInstance().complain(typeCode, targetId, targetType, content, urls)
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtils.showShort("举报成功");
                        dialog.dismiss();
                        // The screen closes only after the server accepts the report.
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Shows the message mapped from the error code and leaves the screen open
                        // so the user can submit again.
                        ToastUtils.showShort(ErrorCodeManager.getErrorCode(code));
                        dialog.dismiss();
                    }
                });
    }
}
