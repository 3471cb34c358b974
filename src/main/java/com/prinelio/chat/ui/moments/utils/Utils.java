/*
 * Small helpers for the moments screens: density conversion, status bar height, clipboard copy,
 * the text long-press menu and reading an image's MIME type.
 */
package com.prinelio.chat.ui.moments.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.PopupMenu;

import com.prinelio.chat.tool.DensityUtils;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.moments.enums.TranslationState;
import com.prinelio.chat.ui.moments.interfaces.OnItemClickPopupMenuListener;

/**
 * 朋友圈用到的小工具
 */
public class Utils {

    public static int dp2px(float dp) {
        return DensityUtils.dp2px(dp);
    }

    public static int calcStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; when that resource is
        // missing the id is 0 and the height falls back to 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held, then confirms with a short toast.
        clipboard.setPrimaryClip(ClipData.newPlainText("content", text));
        ToastBox.s("已复制");
    }

    /**
     * 长按动态文字的菜单：复制
     */
    public static void showPopupMenu(Context context, OnItemClickPopupMenuListener listener, int position, View anchor, TranslationState state) {
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.getMenu().add("复制");
        // The menu has one item, so any selection reports copy for the position captured when the
        // menu was opened.
        menu.setOnMenuItemClickListener(item -> {
            listener.onItemViewCopy(position);
            return true;
        });
        menu.show();
    }

    /**
     * 图片文件的 MIME 类型，读不出时按 image/jpeg
     */
    public static String getImageMimeType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header, so no pixel memory is allocated.
        // decodeFile then returns null but fills outMimeType, which stays null when the file
        // cannot be read.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outMimeType != null ? options.outMimeType : "image/jpeg";
    }
}
