/*
 * Central constants for the app: server hosts and ports, storage directories, preference-key
 * templates and environment type codes. Most host and port values are fixed literals, while IP,
 * ROUTE_IP, IM_SERVER_PORT, APP_SERVER_PORT and the help-center address come from AppUtil.
 * IM_SERVER_HOST, APP_SERVER_HOST, ICE_ADDRESS and the two agreement URLs are built from those
 * values. None of the computed fields are compile-time constants, so each is evaluated once, when
 * Config is first initialized, and later changes inside AppUtil are not seen.
 */
package com.prinelio.chat.app;

import android.os.Environment;

import com.prinelio.chat.tool.AppUtil;

public interface Config {

    /**
     * Contains a %s slot, so it must go through String.format with a value before use; the same
     * holds for the two SP_KEY templates below.
     */
    String SP_NAME = "config:%s";
    String SP_LOGIN = "login";
    String SP_KEY_SHOW_GROUP_MEMBER_ALIAS = "show_group_member_alias:%s";

    String SP_KEY_GROUP_NICKNAME_SHOW = "group_nick_name_show:%s";

    String IP = AppUtil.getInterfaceAddress();
    String ROUTE_IP = AppUtil.getInterfaceRouteAddress();

    int IM_SERVER_PORT = AppUtil.getIMPort();
    String APP_SERVER_PORT = AppUtil.getServerPort();

    String TEST_URL = "http://203.0.113.2";
    String HUIDU_URL = "http://203.0.113.1";
    String RELEASE_URL = "http://203.0.113.3";
    String DEBUG_URL = "http://192.168.0.143";

    String RELEASE_ROUTE_URL = "203.0.113.3";
    String TEST_ROUTE_URL = "203.0.113.2";
    String HUIDU_ROUTE_URL = "203.0.113.1";
    String DEBUG_ROUTE_URL = "192.168.0.143";


    String APP_DEBUG_SERVER_PORT = ":8888";  //debug 端口
    String APP_HUIDU_SERVER_PORT = ":8888";  //灰度端口
    String APP_TEST_SERVER_PORT = ":8888";//测试端口
    String APP_RELEASE_SERVER_PORT = ":8888";//正式服端口


    int IM_DEBUG_SERVER_PORT= 80; //debug 端口
    int IM_HUIDU_SERVER_PORT = 80; //灰度端口
    int IM_TEST_SERVER_PORT = 80; //测试端口
    int IM_RELEASE_SERVER_PORT = 80;//正式服端口

    String DEBUG_HELP_ADDRESS = "http://192.168.0.143:8088";
    String TEST_HELP_ADDRESS = "http://203.0.113.4:8088";
    String ONLINE_HELP_ADDRESS = "http://203.0.113.4:8088";
    String TEST_H5_ADDRESS = "http://203.0.113.1:8099/index.html";
    String ONLINE_H5_ADDRESS = "http://203.0.113.1:8099/index.html";
    String HUIDU_H5_ADDRESS = "http://203.0.113.1:8099/index.html";
    String DEBUG_H5_ADDRESS = "http://203.0.113.1:8099/index.html";

    String IM_SERVER_HOST = Config.ROUTE_IP;
    /**
     * Port strings such as the APP_*_SERVER_PORT values carry their own leading colon, so host and
     * port are joined by plain concatenation.
     */
    String APP_SERVER_HOST = Config.IP + Config.APP_SERVER_PORT;


    String ICE_ADDRESS = "turn:" + Config.ROUTE_IP + ":3478";
    String ICE_USERNAME = "ICE_USERNAME_PLACEHOLDER";
    String ICE_PASSWORD = "ICE_PASSWORD_PLACEHOLDER";

    String VIDEO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/zchat/video";
    String AUDIO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/zchat/audio";
    String PHOTO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/zchat/photo";
    String FILE_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/zchat/file";// 聊天文件保存地址

    String PATH_HTTP_CACHE = Environment.getExternalStorageDirectory().getPath() + "/zchat/net_cache";


    /**
     * Unlike the external-storage paths, this one sits in the app's private cache dir, so AppUtil
     * must already hold a context when Config is first touched or Config's initialization fails.
     */
    String PHOTO_TEMP_SAVE_DIR = AppUtil.getApplicationContext().getCacheDir().getAbsolutePath() + "/zchat/file";
    String APK_DOWNLOAD_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/zchat/apk_download";

    // 语音录制的最长时间（秒）
    int DEFAULT_MAX_AUDIO_RECORD_TIME_SECOND = 60;

    String PRIVATE_AGREEMENT = AppUtil.getHelpCenterAddress()+"/privacy.html";
    String USER_USE_AGREEMENT = AppUtil.getHelpCenterAddress()+"/userPrivacy.html";

    int URL_TYPE_DEBUG = 1;//本地开发环境
    int URL_TYPE_TEST = 2;// 测试环境
    int URL_TYPE_ONLINE = 3;//正式服环境
    int URL_TYPE_HUIDU = 4;//灰度环境

}
