/*
 * Part of the stand-in for PictureSelector (see com.luck.picture.lib.PictureSelector): the
 * selection modes, the usual request code and the names of the picking screen's extras.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_SELECT_LIST = "selectList";
    public static final String EXTRA_CHOOSE_MODE = "chooseMode";
    public static final String EXTRA_SELECTION_MODE = "selectionMode";
    public static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";
    public static final String EXTRA_ENABLE_CROP = "enableCrop";
    public static final String EXTRA_SHOW_CROP_FRAME = "showCropFrame";
    public static final String EXTRA_ASPECT_RATIO = "aspectRatio";
    public static final String EXTRA_COMPRESS = "compress";
    public static final String EXTRA_CROP_QUALITY = "cropCompressQuality";
    public static final String EXTRA_MIN_COMPRESS_SIZE = "minimumCompressSize";

    private PictureConfig() {
    }
}
