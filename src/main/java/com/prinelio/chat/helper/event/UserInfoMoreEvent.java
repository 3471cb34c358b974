/*
 * Event grouping a user id with a string array and an int array, all passed in together.
 */
package com.prinelio.chat.helper.event;

public class UserInfoMoreEvent {
    String mUid;
    String[] mStrings;
    int[] mColors;

    /**
     * The arrays are stored by reference, not copied, so later changes by the sender show up in
     * the getters' results.
     */
    public UserInfoMoreEvent(String uid, String[] strings, int[] colors) {
        mUid = uid;
        mStrings = strings;
        mColors = colors;
    }

    public String[] getStrings() {
        return mStrings;
    }

    public String getUid() {
        return mUid;
    }

    public int[] getColors() {
        return mColors;
    }
}
