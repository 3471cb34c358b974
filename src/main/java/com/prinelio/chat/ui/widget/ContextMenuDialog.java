/*
 * Collects menu entries from the holder's annotated public methods by reflection and shows their
 * titles in a SelectDialog. show returns false without showing anything when the class isn't
 * annotated or has no menu methods. Otherwise it returns true as soon as the dialog opens, before
 * any entry is picked.
 */
package com.prinelio.chat.ui.widget;

import android.app.Activity;

import com.prinelio.chat.common.ui.dialog.SelectDialog;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.ui.annotation.ConversationContextMenuItem;
import com.prinelio.chat.ui.annotation.EnableContextMenu;
import com.prinelio.chat.ui.annotation.ExtContextMenuItem;
import com.prinelio.chat.ui.annotation.MessageContextMenuItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 长按菜单：@EnableContextMenu 的 view holder 中带菜单注解的方法，按 priority 排列（@ExtContextMenuItem 排在最后）；
 * 选中后（需要确认的先确认）以 args 调用该方法
 */
public class ContextMenuDialog {

    /**
     * One menu entry: the method to call, its label, the confirmation prompt (null when none is
     * needed) and its sort key.
     */
    private static class Item {
        Method method;
        String title;
        String confirmPrompt;
        int priority;
    }

    public static boolean show(Activity activity, Object holder, Object... args) {
        if (!holder.getClass().isAnnotationPresent(EnableContextMenu.class)) {
            return false;
        }
        List<Item> items = new ArrayList<>();
        // getMethods lists public methods, inherited ones included; a method with several menu
        // annotations is read from the first one found, in message, conversation, ext order.
        for (Method method : holder.getClass().getMethods()) {
            MessageContextMenuItem m = method.getAnnotation(MessageContextMenuItem.class);
            ConversationContextMenuItem c = method.getAnnotation(ConversationContextMenuItem.class);
            ExtContextMenuItem e = method.getAnnotation(ExtContextMenuItem.class);
            Item item = new Item();
            item.method = method;
            if (m != null) {
                item.title = m.title();
                item.confirmPrompt = m.confirm() ? m.confirmPrompt() : null;
                item.priority = m.priority();
            } else if (c != null) {
                item.title = c.title();
                item.confirmPrompt = c.confirm() ? c.confirmPrompt() : null;
                item.priority = c.priority();
            } else if (e != null) {
                item.title = e.title();
                // Ext entries get the largest priority, so they sort last, and they never ask for
                // confirmation.
                item.priority = Integer.MAX_VALUE;
            } else {
                continue;
            }
            items.add(item);
        }
        if (items.isEmpty()) {
            return false;
        }
        // List.sort is stable, so entries with equal priority keep the order getMethods returned,
        // which the JVM doesn't fix.
        items.sort((a, b) -> Integer.compare(a.priority, b.priority));
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        SelectDialog.show(activity, -1, (SelectDialog.OnItemSelectedListener) position -> {
            Item item = items.get(position);
            SureDialog.OnSureClickListener run = () -> {
                try {
                    // args must match the method's parameters; any reflection failure, including
                    // an exception thrown by the method itself, is rethrown as
                    // IllegalStateException.
                    item.method.invoke(holder, args);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            };
            if (item.confirmPrompt != null) {
                SureDialog.show(activity, item.confirmPrompt, run);
            } else {
                run.onSureClick();
            }
        }, titles);
        return true;
    }
}
