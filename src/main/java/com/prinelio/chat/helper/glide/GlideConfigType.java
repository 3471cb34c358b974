package com.prinelio.chat.helper.glide;

/**
 * glide 配置加载图片的类型 默认图片显示和是否圆角
 */
public enum  GlideConfigType {

    //默认图片
    IMG_TYPE_DEFAULT,
    //圆角类型图片
    IMG_TYPE_DEFAULT_ROUND,
    //头像
    IMG_TYPE_HEAD,
    //圆形图片
    IMG_TYPE_CIRCLE
}
