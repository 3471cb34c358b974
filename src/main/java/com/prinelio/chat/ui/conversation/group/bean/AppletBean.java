/*
 * Serializable applet record with id, name, url, logo url and two int flags; per the class
 * comment, isAdd 1 means added to the group and isTop 1 means a system applet that cannot be
 * removed. Only isAdd has a setter.
 */
package com.prinelio.chat.ui.conversation.group.bean;

import java.io.Serializable;

/**
 * 小程序: isAdd 1 = 已添加到群, isTop 1 = 系统小程序(不可删除)
 */
public class AppletBean implements Serializable {
    private int id;
    private String name;
    private String url;
    private String logoUrl;
    private int isAdd;
    private int isTop;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public int getIsTop() {
        return isTop;
    }
}
