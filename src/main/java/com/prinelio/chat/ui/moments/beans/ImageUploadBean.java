package com.prinelio.chat.ui.moments.beans;

/**
 * 待上传的图片: 本地原图与压缩图, 上传后的大图与小图地址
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
