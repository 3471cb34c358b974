/*
 * Singleton map from a notification class to the view holder class that draws it. The constructor
 * registers StatusNotificationViewHolder for the base StatusNotification class.
 */
package com.prinelio.chat.ui.conversationlist.notification;

import com.prinelio.chat.ui.conversationlist.notification.viewholder.StatusNotificationViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 状态提示由哪个 view holder 显示
 */
public class StatusNotificationManager {
    private static final StatusNotificationManager instance = new StatusNotificationManager();

    private final Map<Class<? extends StatusNotification>, Class<? extends StatusNotificationViewHolder>> viewHolders = new HashMap<>();

    private StatusNotificationManager() {
        registerNotificationViewHolder(StatusNotification.class, StatusNotificationViewHolder.class);
    }

    public static StatusNotificationManager getInstance() {
        return instance;
    }

    public void registerNotificationViewHolder(Class<? extends StatusNotification> notification, Class<? extends StatusNotificationViewHolder> viewHolder) {
        // Registering the same notification class again replaces its holder.
        viewHolders.put(notification, viewHolder);
    }

    public Class<? extends StatusNotificationViewHolder> getNotificationViewHolder(StatusNotification notification) {
        // Looks up the notification's exact runtime class, so a subclass that was not registered
        // gets null.
        return viewHolders.get(notification.getClass());
    }
}
