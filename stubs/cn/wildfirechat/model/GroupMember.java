/*
 * Part of the stand-in for the IM SDK (see ChatManager): one member of a group.
 */
package cn.wildfirechat.model;

public class GroupMember extends Model {
    public static final Creator<GroupMember> CREATOR = new ModelCreator<>(GroupMember.class);

    public enum GroupMemberType {
        Normal, Manager, Owner, Silent, Removed
    }

    public String groupId;
    public String memberId;
    // the member's own name in this group
    public String alias = "";
    public GroupMemberType type = GroupMemberType.Normal;
    public long updateDt;

    public GroupMember() {
    }

    public GroupMember(String groupId, String memberId, GroupMemberType type) {
        this.groupId = groupId;
        this.memberId = memberId;
        this.type = type;
    }
}
