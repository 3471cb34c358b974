/*
 * Builds a list picker as an AlertDialog pinned to the bottom of the screen. Every show overload
 * fills in defaults and ends in the ten-argument show. That method inflates an optional title, one
 * row per item with an optional hint, colours and a check mark, and a cancel button. Tapping a row
 * moves the check mark to it, calls whichever listeners are set and dismisses the dialog. The
 * cancel button dismisses it and then calls the cancel listener.
 */
package com.prinelio.chat.common.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinelio.chat.R;

import java.util.List;

/**
 * Description: 公共的选择器(列表与单选)
 */

public class SelectDialog {
    /**
     * 以列表数据显示选择弹窗
     */
    public static void showList(Context context, int defaultItemIndex,OnItemSelectedListener onItemSelectedListener,List<String> items) {
        // The empty title hides the header.
        show(context, defaultItemIndex, "", onItemSelectedListener,items.toArray(new String[0]));
    }

    /**
     * No title and no hints; the tapped item is reported by index only.
     */
    public static Dialog show(Context context, int defaultItemIndex, OnItemSelectedListener onItemSelectedListener, String... items) {
        return show(context, defaultItemIndex, "", onItemSelectedListener, null, items, null);
    }
    /**
     * Reports the tapped item's text instead of its index.
     */
    public static Dialog show(Context context, int defaultItemIndex, OnItemSelectedStringListener onItemSelectedStringListener, String... items) {
        return show(context, defaultItemIndex, "", null, onItemSelectedStringListener, null, items, null);
    }

    public static Dialog show(Context context, int defaultItemIndex, OnItemSelectedListener onItemSelectedListener,
                              String[] items, String[] itemHints) {
        return show(context, defaultItemIndex, "", onItemSelectedListener, null, items, itemHints);
    }

    public static Dialog show(Context context, int defaultItemIndex, String title, OnItemSelectedListener onItemSelectedListener, String... items) {
        return show(context, defaultItemIndex, title, onItemSelectedListener, null, items, null);
    }

    public static Dialog show(Context context, int defaultItemIndex, OnItemSelectedListener onItemSelectedListener, OnCancelListener cancelListener, String... items) {
        return show(context, defaultItemIndex, "", onItemSelectedListener, cancelListener, items, null);
    }

    public static Dialog show(Context context, int defaultItemIndex, String title, OnItemSelectedListener onItemSelectedListener, OnCancelListener cancelListener,
                              String[] items, String[] itemHints) {
        return show(context, defaultItemIndex, title, onItemSelectedListener, null, cancelListener, items, itemHints, null, null);
    }

    public static Dialog show(Context context, int defaultItemIndex, String title, OnItemSelectedListener onItemSelectedListener,
                              OnItemSelectedStringListener onItemSelectedStringListener,OnCancelListener cancelListener, String[] items, String[] itemHints) {
        return show(context, defaultItemIndex, title, onItemSelectedListener, onItemSelectedStringListener, cancelListener, items, itemHints, null, null);
    }

    /**
     * itemColors are colour values passed to setTextColor, not resource ids.
     */
    public static Dialog show(Context context, int defaultItemIndex, String title, OnItemSelectedListener onItemSelectedListener, String[] items, int[] itemColors) {
        return show(context, defaultItemIndex, title, onItemSelectedListener, null, null, items, null, itemColors, null);
    }

    /**
     * Hints and colours are matched to items by position, and arrays shorter than items leave the
     * later rows with the layout's defaults.
     */
    public static Dialog show(Context context, int defaultItemIndex, String title, OnItemSelectedListener onItemSelectedListener,
                              OnItemSelectedStringListener onItemSelectedStringListener, OnCancelListener cancelListener,
                              String[] items, String[] itemHints, int[] itemColors, int[] itemHintColors) {
        // The dialog is built before the check, so callers get a non-null Dialog unless the context
        // is null. If the context is not a live Activity, that dialog is returned without being
        // shown.
        final AlertDialog dialog = context == null ? null : new AlertDialog.Builder(context,R.style.dialog_bond).create();
        if(context == null || !(context instanceof Activity) || ((Activity)context).isDestroyed() || ((Activity)context).isFinishing() )
            return dialog;
        // Tapping outside or pressing back dismisses the dialog without calling cancelListener,
        // which only the cancel button triggers.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the view becomes the dialog content after show().
        View inflate = inflater.inflate(R.layout.dialog_common_select, null);
        View view_line = inflate.findViewById(R.id.view_line);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        // A null or empty title hides both the title and the line under it.
        if(TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        LinearLayout lin_items = inflate.findViewById(R.id.lin_items);
        // items must not be null; an empty array shows only the cancel button.
        for(int i=0;i<items.length;i++) {
            final int itemIndex = i;
            final String itemText = items[itemIndex];
            View item = inflater.inflate(R.layout.item_common_select, null);
            TextView tvItemName = item.findViewById(R.id.tv_item_name);
            TextView tvItemHint = item.findViewById(R.id.tv_item_hint);
            ImageView imgSelected = item.findViewById(R.id.img_selected);
            View viewLine = item.findViewById(R.id.view_line);
            // INVISIBLE hides the last divider but keeps its space, so every row has the same
            // height.
            if(itemIndex == items.length-1)//最后一项分隔线不可见
                viewLine.setVisibility(View.INVISIBLE);
            else
                viewLine.setVisibility(View.VISIBLE);
            tvItemName.setText(itemText);
            if(itemColors!=null && itemColors.length>itemIndex)
                tvItemName.setTextColor(itemColors[itemIndex]);
            if(itemHintColors!=null && itemHintColors.length>itemIndex)
                tvItemHint.setTextColor(itemHintColors[itemIndex]);
            // A negative defaultItemIndex means no preselection: text is centred and, since no
            // index matches, no check mark shows. For example, -1 with three items gives three
            // centred rows. An index past the end leaves the text left-aligned with no check mark.
            tvItemName.setGravity(defaultItemIndex<0?Gravity.CENTER:Gravity.LEFT);
            if(itemIndex == defaultItemIndex) {
                imgSelected.setVisibility(View.VISIBLE);
                imgSelected.setSelected(true);
            } else {
                imgSelected.setVisibility(View.INVISIBLE);
            }
            // A hint shows only when itemHints has an entry for this position and that entry is
            // not empty.
            if(itemHints != null && itemHints.length>itemIndex && !TextUtils.isEmpty(itemHints[itemIndex])) {
                tvItemHint.setVisibility(View.VISIBLE);
                tvItemHint.setText(itemHints[itemIndex]);
            } else {
                tvItemHint.setVisibility(View.GONE);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Child i of lin_items is taken to be row i, which holds as long as the rows
                    // are the only views added to it.
                    for(int i=0;i<items.length;i++) {
                        View item = lin_items.getChildAt(i);
                        ImageView imgSelected = item.findViewById(R.id.img_selected);
                        if(i ==  itemIndex)
                            imgSelected.setVisibility(View.VISIBLE);
                        else
                            imgSelected.setVisibility(View.INVISIBLE);
                    }
                    // When both listeners are set, the index listener runs first and the string
                    // one second, and only then does the dialog close.
                    if(onItemSelectedListener!= null) {
                        onItemSelectedListener.onItemSelected(itemIndex);
                    }
                    if(onItemSelectedStringListener!= null) {
                        onItemSelectedStringListener.onItemSelected(itemText);
                    }
                    dialog.dismiss();
                }
            });
            lin_items.addView(item);
        }

        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before onCancel runs.
                dialog.dismiss();
                if(cancelListener != null)
                    cancelListener.onCancel();
            }
        });
        // The content view is set after show(), so it replaces whatever content the AlertDialog
        // put in place while showing. The window is then widened to full width and pinned to the
        // bottom.
        dialog.show();
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The mystyle style supplies the window's enter and exit animations.
        dialogWindow.setWindowAnimations(R.style.mystyle);//添加动画

        return dialog;
    }

    /**
     * index is the 0-based position of the tapped item in items.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
    /**
     * Receives the tapped item's text as given in items.
     */
    public interface OnItemSelectedStringListener {
        void onItemSelected(String item);
    }

    /**
     * Called only from the cancel button, after the dialog is dismissed.
     */
    public interface OnCancelListener {
        void onCancel();
    }

}
