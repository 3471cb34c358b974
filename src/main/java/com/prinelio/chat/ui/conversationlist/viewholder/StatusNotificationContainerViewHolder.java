/*
 * Row holder for a list that stacks any number of status notifications inside one LinearLayout.
 * Each bind clears the container. It then handles each notification in turn: it asks
 * StatusNotificationManager for a holder class, builds that class reflectively through its
 * Fragment constructor, inflates the layout named by the class's LayoutRes annotation, binds views
 * to it, and appends the result.
 */
package com.prinelio.chat.ui.conversationlist.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.annotation.LayoutRes;
import com.prinelio.chat.ui.conversationlist.notification.StatusNotification;
import com.prinelio.chat.ui.conversationlist.notification.StatusNotificationManager;
import com.prinelio.chat.ui.conversationlist.notification.viewholder.StatusNotificationViewHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class StatusNotificationContainerViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.notificationContainerLayout)
    LinearLayout containerLayout;

    public StatusNotificationContainerViewHolder(View itemView) {
        super(itemView);
        // Binding here fills containerLayout, which onBind needs before it can add any views.
        ButterKnife.bind(this, itemView);
    }

    public void onBind(Fragment fragment, View parentView, List<StatusNotification> notifications) {
        LayoutInflater layoutInflater = LayoutInflater.from(fragment.getContext());
        // Clearing first makes a recycled holder replace its old notification views instead of
        // appending a second copy; an empty list leaves the container empty.
        containerLayout.removeAllViews();
        for (StatusNotification notification : notifications) {
            try {
                Class<? extends StatusNotificationViewHolder> viewHolderClass = StatusNotificationManager.getInstance().getNotificationViewHolder(notification);
                // getConstructor only finds public constructors, so each holder class needs a
                // public one that takes exactly a Fragment.
                Constructor constructor = viewHolderClass.getConstructor(Fragment.class);
                StatusNotificationViewHolder notificationViewHolder = (StatusNotificationViewHolder) constructor.newInstance(fragment);
                // parentView must be a ViewGroup. With attachToRoot false, the layout params are
                // resolved against it without the view being added there, because the view is
                // added to containerLayout below.
                View notificationView = layoutInflater.inflate(viewHolderClass.getAnnotation(LayoutRes.class).resId(), (ViewGroup) parentView, false);
                ButterKnife.bind(notificationViewHolder, notificationView);
                notificationViewHolder.onBind(notificationView, notification);
                containerLayout.addView(notificationView);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }
}
