/*
 * Passes a bitmap to the zxing CodeUtils decoder and returns its text as is.
 */
package com.prinelio.chat.ui.utils;

import android.graphics.Bitmap;

import com.king.zxing.util.CodeUtils;

/**
 * 二维码识别
 */
public class QRCodeUtils {

    /**
     * 图片中二维码的内容，识别不出时为 null
     */
    public static String getResult(Bitmap bitmap) {
        return CodeUtils.parseCode(bitmap);
    }
}
