package com.prinelio.chat.helper.glide;

/**
 * How GlideImgManager shows one image: its type, the corner radius of a rounded one, whether it
 * is centre-cropped, and a placeholder that overrides the type's own (-1 for none).
 */
public class GlideConfigInfo {

    private GlideConfigType configType;
    private int roundSize;
    private boolean centerCrop = true;
    private int defaultImgRes = -1;

    public GlideConfigInfo(GlideConfigType configType) {
        this(configType, 0);
    }

    public GlideConfigInfo(GlideConfigType configType, int roundSize) {
        this.configType = configType;
        this.roundSize = roundSize;
    }

    public GlideConfigType getConfigType() {
        return configType;
    }

    public int getRoundSize() {
        return roundSize;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public int getDefaultImgRes() {
        return defaultImgRes;
    }
}
