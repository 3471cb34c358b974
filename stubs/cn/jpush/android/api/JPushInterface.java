/*
 * Stand-in for the push service's client (a device-level service that can't run here). It keeps
 * what the app asks of it, the alias and the push days, so a run can see it; nothing is sent.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

public class JPushInterface {

    private static String alias;
    private static Set<Integer> pushDays;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }

    /**
     * Empty until the service has registered this device, which never happens here.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        pushDays = Collections.unmodifiableSet(weekDays);
    }

    public static String getAlias() {
        return alias;
    }

    public static Set<Integer> getPushDays() {
        return pushDays;
    }
}
