/*
 * Stand-in for the push service's notification settings (see JPushInterface): holds the flags.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
