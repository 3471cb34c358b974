/*
 * Part of the stand-in for the IM SDK (see ChatManager): one change to the user's own profile.
 */
package cn.wildfirechat.model;

public class ModifyMyInfoEntry {
    public ModifyMyInfoType type;
    public String value;

    public ModifyMyInfoEntry(ModifyMyInfoType type, String value) {
        this.type = type;
        this.value = value;
    }
}
