/*
 * Part of the stand-in for the IM SDK (see ChatManager): which setting of a group a change sets.
 */
package cn.wildfirechat.model;

public enum ModifyGroupInfoType {
    Modify_Group_Name, Modify_Group_Portrait, Modify_Group_Mute, Modify_Group_JoinType,
    Modify_Group_Searchable, Modify_Group_Proclamation, Modify_Group_Voluntarily_Uid, Modify_Group_Voluntarily_Status
}
