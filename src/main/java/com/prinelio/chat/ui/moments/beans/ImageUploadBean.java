/*
 * Data holder that follows one picture through upload, from local paths to remote addresses; the
 * one-argument constructor sets only the original path.
 */
package com.prinelio.chat.ui.moments.beans;

/**
 * 一张待上传的图片：本地原图和压缩图的路径，上传后得到的大图和缩略图地址
 */
public class ImageUploadBean {
    public String originPic;
    public String compressPic;
    public String big;
    public String small;

    public ImageUploadBean() {
    }

    public ImageUploadBean(String originPic) {
        this.originPic = originPic;
    }
}
