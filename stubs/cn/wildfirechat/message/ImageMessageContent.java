/*
 * Part of the stand-in for the IM SDK (see ChatManager): an image message, by its local file and,
 * once uploaded, its URL.
 */
package cn.wildfirechat.message;

import android.graphics.Bitmap;

public class ImageMessageContent extends MessageContent {
    public static final Creator<ImageMessageContent> CREATOR = new ModelCreator<>(ImageMessageContent.class);

    public String localPath;
    public String remoteUrl;
    // kept on this device only, it does not travel with the message
    private transient Bitmap thumbnail;

    public ImageMessageContent() {
    }

    public ImageMessageContent(String localPath) {
        this.localPath = localPath;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String digest(Message message) {
        return "[图片]";
    }
}
