/*
 * Holds one picture's two addresses: the adapter shows small in the grid and big in the
 * full-screen viewer.
 */
package com.prinelio.chat.ui.moments.beans;

/**
 * 动态中的一张图片：大图和缩略图的地址
 */
public class PicBean {
    public String big;
    public String small;
}
