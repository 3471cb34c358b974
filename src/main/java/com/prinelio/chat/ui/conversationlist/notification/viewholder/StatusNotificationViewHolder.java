/*
 * Draws one status notification into a view inflated from its @LayoutRes layout. It is a plain
 * class, not a RecyclerView holder, and onBind writes the notification's text into that view's
 * statusTextView.
 */
package com.prinelio.chat.ui.conversationlist.notification.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.annotation.LayoutRes;
import com.prinelio.chat.ui.conversationlist.notification.StatusNotification;

/**
 * 一条状态提示：一行文字
 */
@LayoutRes(resId = R.layout.conversationlist_item_notification)
public class StatusNotificationViewHolder {
    protected final Fragment fragment;

    public StatusNotificationViewHolder(Fragment fragment) {
        this.fragment = fragment;
    }

    public void onBind(View view, StatusNotification notification) {
        ((TextView) view.findViewById(R.id.statusTextView)).setText(notification.getText());
    }
}
