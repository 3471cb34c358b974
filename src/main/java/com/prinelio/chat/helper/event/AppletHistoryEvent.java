/*
 * Event wrapping one AppletBean given at construction; the getter returns that same reference,
 * which may be null.
 */
package com.prinelio.chat.helper.event;

import com.prinelio.chat.ui.conversation.group.bean.AppletBean;

public class AppletHistoryEvent {
    private AppletBean mAppletBean;

    public AppletHistoryEvent(AppletBean appletBean) {
        this.mAppletBean = appletBean;
    }

    public AppletBean getAppletBean() {
        return mAppletBean;
    }
}
