/*
 * Callbacks the moment list adapter invokes for row actions, with copy inherited from the parent
 * interface; each receives the position read at click time.
 */
package com.prinelio.chat.ui.moments.interfaces;

/**
 * 朋友圈列表项上的操作，position 为数据列表中的位置
 */
public interface OnFriendCircleAdapterListener extends OnItemClickPopupMenuListener {
    void onItemViewCollection(int position);

    void onItemViewComments(int position);

    void onItemViewLocation(int position);

    void onItemViewPraise(int position);

    void onItemViewRemove(int position);
}
