/*
 * Renders a view into a new bitmap and writes bitmaps as PNG files under a cache directory.
 */
package com.prinelio.chat.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    public static Bitmap getBitmapFromView(View view) {
        // Bitmap.createBitmap rejects a zero size, so an unmeasured view gives a blank 1x1 bitmap
        // instead of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as dir/name.png and returns its path, or null when it can't be written.
     */
    public static String saveBitmap(String dir, String name, Bitmap bitmap) {
        File file = new File(StorageBox.getOwnCacheDirectory(dir), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored; an existing file with the same
            // name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogBox.e("BitmapUtil", e);
            return null;
        }
    }
}
