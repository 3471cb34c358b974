/*
 * Part of the stand-in for the IM SDK (see ChatManager): a place on the map.
 */
package cn.wildfirechat.message;

public class LocationMessageContent extends MessageContent {
    public static final Creator<LocationMessageContent> CREATOR = new ModelCreator<>(LocationMessageContent.class);

    private String title;
    private double latitude;
    private double longitude;

    public LocationMessageContent() {
    }

    public LocationMessageContent(String title, double latitude, double longitude) {
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String digest(Message message) {
        return "[位置]" + title;
    }
}
