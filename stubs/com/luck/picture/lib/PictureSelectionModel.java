/*
 * Part of the stand-in for PictureSelector (see PictureSelector): the options of one pick, which
 * go to the picking screen as extras of its intent.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which opens its own picking activity, this builds a system gallery or camera
 * intent, and the options only ride along as its extras.
 */
public final class PictureSelectionModel {

    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        intent = camera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(PictureConfig.EXTRA_CHOOSE_MODE, mimeType);
        intent.putExtra(PictureConfig.EXTRA_SELECTION_MODE, PictureConfig.MULTIPLE);
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        intent.putExtra(PictureConfig.EXTRA_ENABLE_CROP, enable);
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        intent.putExtra(PictureConfig.EXTRA_SHOW_CROP_FRAME, show);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        intent.putExtra(PictureConfig.EXTRA_ASPECT_RATIO, new int[]{x, y});
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra(PictureConfig.EXTRA_COMPRESS, compress);
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        intent.putExtra(PictureConfig.EXTRA_CROP_QUALITY, quality);
        return this;
    }

    /**
     * Files smaller than this many KB are not compressed.
     */
    public PictureSelectionModel minimumCompressSize(int kb) {
        intent.putExtra(PictureConfig.EXTRA_MIN_COMPRESS_SIZE, kb);
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        intent.putExtra(PictureConfig.EXTRA_SELECTION_MODE, mode);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode == PictureConfig.MULTIPLE);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        intent.putExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, max);
        return this;
    }

    /**
     * What is already selected: the screen shows it checked and answers with the whole selection.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        intent.putParcelableArrayListExtra(PictureConfig.EXTRA_SELECT_LIST, new ArrayList<>(selected));
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
