package com.prinelio.chat.ui.third.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prinelio.chat.app.Config;
import com.prinelio.chat.tool.BitmapUtil;

import java.io.File;

public class ImageUtils {

    private static final int THUMB_SIZE = 200;

    /**
     * A copy of the image no larger than 200px on its long side, in the temporary photo
     * directory; null when the image can't be read.
     */
    public static File genThumbImgFile(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(source.getWidth(), source.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * scale)),
                Math.max(1, (int) (source.getHeight() * scale)), true);
        String saved = BitmapUtil.saveBitmap(Config.PHOTO_TEMP_SAVE_DIR, "thumb_" + System.currentTimeMillis(), thumb);
        return saved == null ? null : new File(saved);
    }
}
