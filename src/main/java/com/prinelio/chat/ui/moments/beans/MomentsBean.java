/*
 * Data holder for one posted entry; FriendCircleAdapter reads userId, content, pictures and
 * createTime from it when it binds a row.
 */
package com.prinelio.chat.ui.moments.beans;

import java.util.List;

/**
 * 一条动态：发布者、文字、图片和发布时间（毫秒）
 */
public class MomentsBean {
    public String id;
    public String userId;
    public String content;
    public List<PicBean> pictures;
    public long createTime;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
