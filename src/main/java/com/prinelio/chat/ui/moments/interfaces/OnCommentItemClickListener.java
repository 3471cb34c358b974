/*
 * Callback for comment rows, reporting the comment's position on click and on long click.
 */
package com.prinelio.chat.ui.moments.interfaces;

/**
 * 评论列表项的点击（回复）和长按（删除自己的评论）
 */
public interface OnCommentItemClickListener {
    void messageClick(int position);

    void messageLongClick(int position);
}
