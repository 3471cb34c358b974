/*
 * Part of the stand-in for the IM SDK (see ChatManager): what getUserInfo answers for an unknown
 * user, named after the id.
 */
package cn.wildfirechat.model;

public class NullUserInfo extends UserInfo {

    public NullUserInfo(String uid) {
        super(uid);
        name = uid;
        displayName = "<" + uid + ">";
    }
}
