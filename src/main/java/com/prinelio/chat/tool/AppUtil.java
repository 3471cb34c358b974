/*
 * Static helpers that reach the app's context through MyApplication's instance and pick server
 * addresses and ports. Each address method checks the system property first. When it is set, host
 * and port are cut from it at the last colon. Otherwise a switch on URL_TYPE picks a Config value,
 * and any type the cases don't name falls to the release value. The property is read on every
 * call, so setting or clearing it takes effect at once.
 */
package com.prinelio.chat.tool;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.NetworkUtils;
import com.prinelio.chat.MyApplication;
import com.prinelio.chat.app.Config;

/**
 * App-wide helpers: the application context, its resources, and the server addresses.
 * The addresses follow URL_TYPE; the system property "prinelio.server" (host:port) points all of
 * them at one other server instead, such as a server on this machine.
 */
public class AppUtil {

    public static final String SERVER_PROPERTY = "prinelio.server";

    /**
     * The switches in every address method choose by this value.
     */
    private static final int URL_TYPE = Config.URL_TYPE_ONLINE;

    private static final String MERCHANT_ID = "prinelio";

    private static boolean online;

    public static Context getApplicationContext() {
        return MyApplication.getInstance().getApplicationContext();
    }

    public static Resources getResources() {
        return getApplicationContext().getResources();
    }

    public static String getString(@StringRes int id) {
        return getResources().getString(id);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getApplicationContext(), id);
    }

    public static String getMerchantId() {
        return MERCHANT_ID;
    }

    /**
     * Reads the network state once and keeps it.
     */
    public static boolean isOnline() {
        // Queries the connection on every call and stores the latest result in online.
        online = NetworkUtils.isConnected();
        return online;
    }

    private static String serverSetting() {
        return System.getProperty(SERVER_PROPERTY);
    }

    private static String settingHost() {
        String server = serverSetting();
        // Returns everything before the last colon; the property must contain a colon.
        return server.substring(0, server.lastIndexOf(':'));
    }

    private static String settingPort() {
        String server = serverSetting();
        // Keeps the colon: for "h:8080" this gives ":8080", while settingHost gives "h".
        return server.substring(server.lastIndexOf(':'));
    }

    public static String getInterfaceAddress() {
        if (serverSetting() != null) {
            // Host only, with no port; the port comes separately from getServerPort.
            return "http://" + settingHost();
        }
        switch (URL_TYPE) {
            case Config.URL_TYPE_DEBUG:
                return Config.DEBUG_URL;
            case Config.URL_TYPE_TEST:
                return Config.TEST_URL;
            case Config.URL_TYPE_HUIDU:
                return Config.HUIDU_URL;
            default:
                return Config.RELEASE_URL;
        }
    }

    public static String getInterfaceRouteAddress() {
        if (serverSetting() != null) {
            // Bare host, with no scheme and no port.
            return settingHost();
        }
        switch (URL_TYPE) {
            case Config.URL_TYPE_DEBUG:
                return Config.DEBUG_ROUTE_URL;
            case Config.URL_TYPE_TEST:
                return Config.TEST_ROUTE_URL;
            case Config.URL_TYPE_HUIDU:
                return Config.HUIDU_ROUTE_URL;
            default:
                return Config.RELEASE_ROUTE_URL;
        }
    }

    /**
     * The app server's port with its leading colon, as Config.APP_SERVER_HOST joins it.
     */
    public static String getServerPort() {
        if (serverSetting() != null) {
            return settingPort();
        }
        switch (URL_TYPE) {
            case Config.URL_TYPE_DEBUG:
                return Config.APP_DEBUG_SERVER_PORT;
            case Config.URL_TYPE_TEST:
                return Config.APP_TEST_SERVER_PORT;
            case Config.URL_TYPE_HUIDU:
                return Config.APP_HUIDU_SERVER_PORT;
            default:
                return Config.APP_RELEASE_SERVER_PORT;
        }
    }

    public static int getIMPort() {
        if (serverSetting() != null) {
            // Drops the colon, so ":8080" becomes 8080; with the property set, the IM and app
            // servers share one port. A non-numeric port throws NumberFormatException.
            return Integer.parseInt(settingPort().substring(1));
        }
        switch (URL_TYPE) {
            case Config.URL_TYPE_DEBUG:
                return Config.IM_DEBUG_SERVER_PORT;
            case Config.URL_TYPE_TEST:
                return Config.IM_TEST_SERVER_PORT;
            case Config.URL_TYPE_HUIDU:
                return Config.IM_HUIDU_SERVER_PORT;
            default:
                return Config.IM_RELEASE_SERVER_PORT;
        }
    }

    public static String getHelpCenterAddress() {
        if (serverSetting() != null) {
            return getInterfaceAddress() + getServerPort() + "/help";
        }
        switch (URL_TYPE) {
            case Config.URL_TYPE_DEBUG:
                return Config.DEBUG_HELP_ADDRESS;
            case Config.URL_TYPE_TEST:
                return Config.TEST_HELP_ADDRESS;
            // URL_TYPE_HUIDU has no case here, so it gets the online help address.
            default:
                return Config.ONLINE_HELP_ADDRESS;
        }
    }
}
