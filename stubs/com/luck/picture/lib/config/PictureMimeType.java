/*
 * Part of the stand-in for PictureSelector (see com.luck.picture.lib.PictureSelector): the kinds
 * of media a pick is for.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
