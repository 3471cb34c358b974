/*
 * Maps a friend-origin code to display text loaded from string resources through
 * AppUtil.getString.
 */
package com.prinelio.chat.ui.manager;

import com.prinelio.chat.R;
import com.prinelio.chat.tool.AppUtil;

/**
 * description: 好友来源管理器
 **/

public class FriendOriginManager {

    /**
     * Codes 1 to 6 each select their own string resource. Any other code, including 0 and negative
     * values, returns null, so callers must handle a null result.
     */
    public static String getOriginString(int origin) {
        int resId;
        switch (origin) {
            case 1:
                resId = R.string.user_info_origin_1;
                break;
            case 2:
                resId = R.string.user_info_origin_2;
                break;
            case 3:
                resId = R.string.user_info_origin_3;
                break;
            case 4:
                resId = R.string.user_info_origin_4;
                break;
            case 5:
                resId = R.string.user_info_origin_5;
                break;
            case 6:
                resId = R.string.user_info_origin_6;
                break;
            default:
                // -1 marks that no case matched, and the check below relies on it.
                resId = -1;
        }
        if (resId == -1) {
            return null;
        }
        return AppUtil.getString(resId);
    }
}
