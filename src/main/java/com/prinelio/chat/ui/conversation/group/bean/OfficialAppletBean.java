/*
 * Holds two public applet lists, one for small applications and one for apps.
 */
package com.prinelio.chat.ui.conversation.group.bean;

import java.util.List;

/**
 * 官方应用: 小应用与 APP 两类
 */
public class OfficialAppletBean {
    public List<AppletBean> smallApplication;
    public List<AppletBean> application;
}
