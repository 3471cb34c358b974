package com.prinelio.chat.common.prefs;

import com.prinelio.chat.tool.CacheUtil;

/**
 * The user id and token live in the login file through ConfigPreference. The chat text size goes
 * through CacheUtil, as do the phone number and portrait of the last log-in, so that log-out keeps
 * them for the quick log-in.
 */
public class PreferenceHelper {
    public static final String USER_ID = "id";
    public static final String USER_TOKEN = "token";
    public static final String HOST_ADDRESS_KEY = "HOST_ADDRESS_KEY";
    public static final String USER_HEAD_PATH_KEY = "USER_HEAD_PATH_KEY";
    public static final String USER_PHONE_NUMBER_KEY = "USER_PHONE_NUMBER_KEY";
    public static final String IS_FIRST_INSTALL = "isFirstInstall";
    public static final String Chat_text_size = "chat_text_size";



    public static void setUserID(String id) {
        ConfigPreference.setPreferences(USER_ID,id);
    }
    public static String getUserID() {
        return (String)ConfigPreference.getPreferences(USER_ID,"");
    }

    public static void setUserToken(String token) {
        ConfigPreference.setPreferences(USER_TOKEN,token);
    }

    /**
     * Stores an empty token rather than removing the key, so getToken returns "" in both cases.
     */
    public static void setToken() {
        ConfigPreference.setPreferences(USER_TOKEN,"");
    }

    public static String getToken() {
        return (String)ConfigPreference.getPreferences(USER_TOKEN,"");
    }

    public static void setLoginCache(String phoneNumber, String headPath) {
        CacheUtil.putString(USER_PHONE_NUMBER_KEY, phoneNumber);
        CacheUtil.putString(USER_HEAD_PATH_KEY, headPath);
    }

    public static String getPhoneNumber() {
        return CacheUtil.getString(USER_PHONE_NUMBER_KEY, "");
    }

    public static String getHeadPath() {
        return CacheUtil.getString(USER_HEAD_PATH_KEY, "");
    }

    public static void setChatTextSize(int size) {
        CacheUtil.putInt(Chat_text_size,size);
    }
    public static int getChatTextSize() {
        // Returns 16 when no size has been saved.
        return CacheUtil.getInt(Chat_text_size,16);
    }


}
