/*
 * Plain data holder for one comment on an entry, filled by field assignment, with no logic.
 */
package com.prinelio.chat.ui.moments.beans;

/**
 * 动态的一条评论；replyUId 为空是直接评论，否则是回复该用户（parentId 为被回复的评论）
 */
public class CommentBean {
    public String id;
    public String dynamicId;
    public String userId;
    public String parentId;
    public String replyUId;
    public String content;
    public long createTime;
}
