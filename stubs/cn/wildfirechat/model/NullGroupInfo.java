/*
 * Part of the stand-in for the IM SDK (see ChatManager): what getGroupInfo answers for an unknown
 * group.
 */
package cn.wildfirechat.model;

public class NullGroupInfo extends GroupInfo {

    public NullGroupInfo(String target) {
        super(target);
        name = "<" + target + ">";
    }
}
