/*
 * Part of the stand-in for com.lqr.imagepicker (see ImagePicker): one picked image, by its file.
 */
package com.lqr.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
