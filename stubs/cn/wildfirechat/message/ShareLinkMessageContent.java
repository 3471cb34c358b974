/*
 * Part of the stand-in for the IM SDK (see ChatManager): a shared web link.
 */
package cn.wildfirechat.message;

/**
 * Holds a shared link's title, address and image; digest puts a fixed tag before the title.
 */
public class ShareLinkMessageContent extends MessageContent {
    public static final Creator<ShareLinkMessageContent> CREATOR = new ModelCreator<>(ShareLinkMessageContent.class);

    private String title;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String digest(Message message) {
        return "[链接]" + title;
    }
}
