/*
 * Part of the stand-in for the IM SDK (see ChatManager): which field of the user's own profile
 * a ModifyMyInfoEntry changes.
 */
package cn.wildfirechat.model;

public enum ModifyMyInfoType {
    Modify_DisplayName, Modify_Gender, Modify_Portrait, Modify_Address, Modify_UNO
}
