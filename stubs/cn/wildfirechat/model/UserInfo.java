/*
 * Part of the stand-in for the IM SDK (see ChatManager): a user as the IM store holds it.
 */
package cn.wildfirechat.model;

public class UserInfo extends Model {
    public static final Creator<UserInfo> CREATOR = new ModelCreator<>(UserInfo.class);

    public String uid;
    public String name;
    public String displayName;
    public String portrait;
    // 0 unknown, 1 male, 2 female
    public int gender;
    public String mobile;
    public String address;
    public String extra;
    // 0 a person, 1 a system account
    public int type;
    // the ID the user picks, shown and searched instead of uid
    public String uNo;
    // how the friendship began, see FriendOriginManager
    public int friendOrigin;
    // the user's name in the group that getUserInfo was asked about
    public String groupAlias;
    // the name the asking user gave this user
    public String friendAlias;

    public UserInfo() {
    }

    public UserInfo(String uid) {
        this.uid = uid;
    }

    public UserInfo copy() {
        UserInfo info = new UserInfo(uid);
        info.name = name;
        info.displayName = displayName;
        info.portrait = portrait;
        info.gender = gender;
        info.mobile = mobile;
        info.address = address;
        info.extra = extra;
        info.type = type;
        info.uNo = uNo;
        info.friendOrigin = friendOrigin;
        return info;
    }
}
