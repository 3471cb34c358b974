/*
 * Part of the stand-in for the IM SDK (see ChatManager): a user's card sent as a message.
 */
package cn.wildfirechat.message;

public class BusinessCardMessageContent extends MessageContent {
    public static final Creator<BusinessCardMessageContent> CREATOR = new ModelCreator<>(BusinessCardMessageContent.class);

    private String userId;
    private String name;
    private String phone;
    private String portrait;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public String digest(Message message) {
        return "[名片]" + name;
    }
}
