/*
 * Holds the state of a contact picker: the contact rows, the ids that must stay selected, and the
 * maximum number of picks. Setting either the contacts or the uncheckable ids re-applies the lock,
 * so either can be set first. checkContact enforces the limit and publishes each accepted change
 * through contactCheckStatusUpdateLiveData, which listeners use to refresh rows and counts.
 */
package com.prinelio.chat.ui.contact.pick;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.prinelio.chat.ui.contact.model.UIUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人的状态：可选的联系人、不可改动（视为已选）的 id、最多可选的人数
 */
public class PickContactViewModel extends ViewModel {
    private final MutableLiveData<UIUserInfo> contactCheckStatusUpdateLiveData = new MutableLiveData<>();
    private List<UIUserInfo> contacts = new ArrayList<>();
    private List<String> uncheckableIds = new ArrayList<>();
    /**
     * Defaults to no practical limit until setMaxPickCount is called.
     */
    private int maxPickCount = Integer.MAX_VALUE;

    /**
     * 选中状态变化的联系人
     */
    public MutableLiveData<UIUserInfo> contactCheckStatusUpdateLiveData() {
        return contactCheckStatusUpdateLiveData;
    }

    public void setContacts(List<UIUserInfo> contacts) {
        // The given list is stored, not copied, so the list a caller also hands to an adapter is
        // the one marked here; null becomes an empty list.
        this.contacts = contacts == null ? new ArrayList<>() : contacts;
        applyUncheckableIds();
    }

    public void setUncheckableIds(List<String> uncheckableIds) {
        this.uncheckableIds = uncheckableIds == null ? new ArrayList<>() : uncheckableIds;
        applyUncheckableIds();
    }

    /**
     * This only locks rows: a row whose id is later dropped from uncheckableIds stays
     * unchecked-able and checked.
     */
    private void applyUncheckableIds() {
        for (UIUserInfo contact : contacts) {
            if (uncheckableIds.contains(contact.getUserInfo().uid)) {
                contact.setCheckable(false);
                contact.setChecked(true);
            }
        }
    }

    public void setMaxPickCount(int maxPickCount) {
        this.maxPickCount = maxPickCount;
    }

    public int getMaxPickCount() {
        return maxPickCount;
    }

    /**
     * 已选的联系人，含不可改动的
     */
    public List<UIUserInfo> getCheckedContacts() {
        List<UIUserInfo> checked = new ArrayList<>();
        for (UIUserInfo contact : contacts) {
            if (contact.isChecked()) {
                checked.add(contact);
            }
        }
        return checked;
    }

    /**
     * 改变选中状态；不可改动的联系人，或选中后会超过最多人数（不可改动的不计）时拒绝，返回 false
     */
    public boolean checkContact(UIUserInfo contact, boolean checked) {
        if (!contact.isCheckable()) {
            return false;
        }
        if (checked) {
            // Counts the other checkable rows that are already checked; locked rows are left out.
            // Example: with max 3 and three other picks, picked is 3, so the request is refused.
            int picked = 0;
            for (UIUserInfo c : contacts) {
                if (c != contact && c.isCheckable() && c.isChecked()) {
                    picked++;
                }
            }
            if (picked >= maxPickCount) {
                // A refused check also forces this row unchecked, and no update is posted.
                contact.setChecked(false);
                return false;
            }
        }
        // Unchecking is never limited and always posts an update.
        contact.setChecked(checked);
        // setValue must be called on the main thread.
        contactCheckStatusUpdateLiveData.setValue(contact);
        return true;
    }
}
