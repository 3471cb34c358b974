/*
 * Callback for the copy item of the text long-press menu, given the row position.
 */
package com.prinelio.chat.ui.moments.interfaces;

/**
 * 长按动态文字弹出的菜单
 */
public interface OnItemClickPopupMenuListener {
    void onItemViewCopy(int position);
}
