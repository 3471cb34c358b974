/*
 * Part of the stand-in for the IM SDK (see ChatManager): a group and its settings.
 */
package cn.wildfirechat.model;

public class GroupInfo extends Model {
    public static final Creator<GroupInfo> CREATOR = new ModelCreator<>(GroupInfo.class);

    public String target;
    public String name;
    public String portrait;
    public String owner;
    public int memberCount;
    public String extra;
    public String proclamation;
    // 1 when only the owner and managers may speak
    public int mute;
    // 0 anyone may join, 1 members may invite, 2 only the owner and managers add members
    public int joinType;
    // 1 when the group can be found by search
    public int searchable;
    // the member whose friend requests are accepted automatically, and whether that is on (1)
    public String voluntarilyUid;
    public int voluntarilyStatus;

    public GroupInfo() {
    }

    public GroupInfo(String target) {
        this.target = target;
    }
}
