package com.prinelio.chat.ui.contact.model;

import cn.wildfirechat.model.UserInfo;

/**
 * A user as a contact list shows them: the index letter of their group, the key they sort by,
 * whether the row starts a letter group, and whether a picker may check them and has.
 */
public class UIUserInfo {
    private UserInfo userInfo;
    private String category = "";
    private String sortName = "";
    private boolean showCategory;
    private boolean checkable = true;
    private boolean checked;

    public UIUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public boolean isShowCategory() {
        return showCategory;
    }

    public void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
