/*
 * Turns a list of users into contact rows sorted by a pinyin sort name, each with a letter
 * category, and marks which rows start a new category so a header shows there. Data given before
 * the adapter exists is held in mUserData and converted in onCreateContactAdapter; once the
 * adapter exists, each new list is converted and pushed to it at once. Row clicks go to the set
 * click listener, or to the base class when none is set. The long-click listener reaches the
 * adapter only when it is created, so it must be set before then.
 */
package com.prinelio.chat.ui.contact;

import android.os.Bundle;
import android.text.TextUtils;

import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.user.UserViewModel;
import com.prinelio.chat.ui.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserContactFragment extends BaseContactFragment {
    private List<UserInfo> mUserData;
    private ContactAdapter.OnContactClickListener mOnContactClickListener;
    private ContactAdapter.OnContactLongClickListener mOnContactLongClickListener;

    public static UserContactFragment newInstance() {
        Bundle args = new Bundle();
        UserContactFragment fragment = new UserContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Before the adapter is created the raw list is only stored; after that it is converted and
     * handed straight to the adapter, and mUserData is left as it was.
     */
    public void setUserData(List<UserInfo> contacts) {
        if (contactAdapter == null) {
            mUserData = contacts;
        } else {
            contactAdapter.setContacts(userInfoToUIUserInfo(contacts));
        }
    }

    public void setOnContactClickListener(ContactAdapter.OnContactClickListener onContactClickListener) {
        this.mOnContactClickListener = onContactClickListener;
    }
    public void setOnContactLongClickListener(ContactAdapter.OnContactLongClickListener onContactLongClickListener) {
        this.mOnContactLongClickListener = onContactLongClickListener;
    }

    @Override
    protected ContactAdapter onCreateContactAdapter() {
        // The buffered list is applied here, so setUserData calls made before the adapter existed
        // still show up.
        contactAdapter = new ContactAdapter(this);
        if (mUserData != null) {
            contactAdapter.setContacts(userInfoToUIUserInfo(mUserData));
        }
        contactAdapter.setOnContactLongClickListener(mOnContactLongClickListener);
        return contactAdapter;
    }

    @Override
    public void onContactClick(UIUserInfo contact) {
        if (mOnContactClickListener == null){
            super.onContactClick(contact);
        } else {
            mOnContactClickListener.onContactClick(contact);
        }
    }

    @Override
    protected List<UIUserInfo> userInfoToUIUserInfo(List<UserInfo> userInfoList) {
        // A null input list gives a null result, and the header loop below is skipped.
        List<UIUserInfo> uiUserInfos = null;
        if (userInfoList != null) {
            uiUserInfos = new ArrayList<>(userInfoList.size());
            for (UserInfo userInfo : userInfoList) {
                uiUserInfos.add(userInfoToUIUserInfo(userInfo));
            }

            //排序
            Collections.sort(uiUserInfos, (o1, o2) -> o1.getSortName().compareToIgnoreCase(o2.getSortName()));

        }

        //展示category，即第一个展示的字母
        String lastCategory = null;
        // The first flag gives the first row a header even when its category is null, since
        // TextUtils.equals treats two nulls as equal.
        boolean first = true;
        // Only the first entry of each run of equal categories gets a header, so this depends on
        // the sort just above. A run of entries without a category counts as one run too.
        if (uiUserInfos != null) {
            for (UIUserInfo uiUserInfo : uiUserInfos) {
                String category = uiUserInfo.getCategory();
                if (first || !TextUtils.equals(lastCategory, category)) {
                    uiUserInfo.setShowCategory(true);
                }
                lastCategory = category;
                first = false;
            }
        }

        return uiUserInfos;
    }

    /**
     * Builds one row from the user's display name. Example: a pinyin sort name "bob" gives first
     * letter "B", so the category is "B" and the sort name stays "bob"; "1abc" gives "1", which is
     * not A–Z, so the category is "#" and the sort name becomes "{1abc".
     */
    private UIUserInfo userInfoToUIUserInfo(UserInfo userInfo) {
        UIUserInfo uiUserInfo = new UIUserInfo(userInfo);
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        String name = userViewModel.getUserDisplayName(userInfo);
        if (!TextUtils.isEmpty(name)) {
            String sortName = PinyinUtils.getPinyin(name);

            //获取字符串中第一个字母
            String firstChar = sortName.toUpperCase().substring(0, 1);

            if (firstChar.matches("[A-Z]")) {
                uiUserInfo.setCategory(firstChar);
                uiUserInfo.setSortName(sortName);
            } else {
                uiUserInfo.setCategory("#");
                // compareToIgnoreCase ranks '{' after every letter, so the prefix puts all "#"
                // rows after "Z".
                uiUserInfo.setSortName("{" + sortName);
            }

        } else {
            // An empty display name gives an empty sort name, which sorts before every other row;
            // no category is set for it.
            uiUserInfo.setSortName("");
        }
        return uiUserInfo;
    }
}
