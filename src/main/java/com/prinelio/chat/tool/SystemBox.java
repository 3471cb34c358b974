package com.prinelio.chat.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class SystemBox {

    /**
     * Puts the text on the clipboard; false when there is nothing to copy.
     */
    public static boolean copy(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) AppUtil.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }
}
