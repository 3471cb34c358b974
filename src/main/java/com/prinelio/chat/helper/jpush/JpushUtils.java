package com.prinelio.chat.helper.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * 极光推送：别名绑定与推送时段
 */
public class JpushUtils {

    // Sequence numbers only tell the alias calls apart in the push service's callbacks.
    private static final int ALIAS_SEQUENCE = 1;

    private static JpushUtils instance;

    private final Context context;

    private JpushUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized JpushUtils getInstance(Context context) {
        if (instance == null) {
            instance = new JpushUtils(context);
        }
        return instance;
    }

    /**
     * Binds the push alias to the user id, so pushes for that user reach this device.
     */
    public void setJPushAlias(String userId) {
        JPushInterface.setAlias(context, ALIAS_SEQUENCE, userId);
    }

    /**
     * Drops the alias, so this device no longer gets the user's pushes.
     */
    public void unRegisterJPush() {
        JPushInterface.deleteAlias(context, ALIAS_SEQUENCE);
    }

    /**
     * true: pushes arrive every day at any hour; false: on no day.
     */
    public static void setPushTime(Context context, boolean allDay) {
        Set<Integer> days = new HashSet<>();
        if (allDay) {
            for (int day = 0; day < 7; day++) {
                days.add(day);
            }
        }
        JPushInterface.setPushTime(context, days, 0, 23);
    }
}
