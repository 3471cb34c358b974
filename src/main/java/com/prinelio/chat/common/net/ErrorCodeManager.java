/*
 * Turns numeric server error codes into localized messages: getErrorCode asks filterResId for a
 * string resource, and any code without a mapping falls back to the code_default text.
 */
package com.prinelio.chat.common.net;

import com.prinelio.chat.R;
import com.prinelio.chat.tool.AppUtil;

public class ErrorCodeManager {
    // code 解析
    public static String getErrorCode(int code) {
        String errorCode = filterCode(code);
        return errorCode == null ? find(R.string.code_default) : errorCode;
    }

    private static String filterCode(int code) {
        int resId = filterResId(code);
        return resId == 0 ? null : find(resId);
    }

    private static String find(int id) {
        return AppUtil.getString(id);
    }

    /**
     * Returns 0 as the "no mapping" marker, which filterCode turns into null; for example 16
     * yields R.string.code_16, while 5 yields 0 and so the default message.
     */
    private static int filterResId(int error) {
        switch (error) {
            case 4:
                return R.string.code_4;
            case 16:
                return R.string.code_16;
            case 18:
                return R.string.code_18;
            case 19:
                return R.string.code_19;
            case 22:
                return R.string.code_22;
            case 23:
                return R.string.code_23;
            case 36:
                return R.string.code_36;
            case 240:
                return R.string.code_240;
            case 256:
                return R.string.code_256;
            default:
                return 0;
        }
    }
}
