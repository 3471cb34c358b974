/*
 * Part of the stand-in for the IM SDK (see ChatManager): a request to become a friend, or to join
 * a group (then groupId names the group).
 */
package cn.wildfirechat.model;

public class FriendRequest extends Model {
    public static final Creator<FriendRequest> CREATOR = new ModelCreator<>(FriendRequest.class);

    public static final int STATUS_WAITING = 0;
    public static final int STATUS_ACCEPTED = 1;
    public static final int STATUS_REJECTED = 2;

    // 0 sent by the user, 1 received
    public int direction;
    // the other user
    public String target;
    public String groupId;
    public String reason;
    public int status;
    public long timestamp;
}
