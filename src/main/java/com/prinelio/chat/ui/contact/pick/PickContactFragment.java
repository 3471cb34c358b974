/*
 * Friend list for picking contacts, backed by a PickContactViewModel that is shared through the
 * host activity. When the adapter is created, the friend list is passed through filterContactsData
 * and converted to UIUserInfo rows. The same list is handed to both the view model and the
 * adapter, so check state set in one is seen by the other. Taps toggle a row through the view
 * model, and its LiveData then tells the adapter which row to refresh.
 */
package com.prinelio.chat.ui.contact.pick;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.contact.BaseContactFragment;
import com.prinelio.chat.ui.contact.ContactAdapter;
import com.prinelio.chat.ui.contact.ContactViewModel;
import com.prinelio.chat.ui.contact.model.UIUserInfo;

import java.util.List;

/**
 * 从好友中选择联系人；选择状态放在宿主 activity 的 PickContactViewModel 里
 */
public class PickContactFragment extends BaseContactFragment {
    protected PickContactViewModel pickContactViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the host activity and this fragment read the same instance
        // and the same selection.
        pickContactViewModel = ViewModelProviders.of(getActivity()).get(PickContactViewModel.class);
    }

    @Override
    protected ContactAdapter onCreateContactAdapter() {
        CheckableContactAdapter adapter = new CheckableContactAdapter(this);
        ContactViewModel contactViewModel = ViewModelProviders.of(getActivity()).get(ContactViewModel.class);
        List<UIUserInfo> contacts = userInfoToUIUserInfo(filterContactsData(contactViewModel.getFriends(false)));
        // Passing the list to the view model first marks rows with uncheckable ids as checked and
        // locked, before the adapter receives them.
        pickContactViewModel.setContacts(contacts);
        adapter.setContacts(contacts);
        return adapter;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // Each accepted check change refreshes just that contact's row.
        pickContactViewModel.contactCheckStatusUpdateLiveData().observe(this, contact -> contactAdapter.updateContactStatus(contact));
    }

    /**
     * 可选的好友；子类可去掉一部分
     */
    public List<UserInfo> filterContactsData(List<UserInfo> contacts) {
        return contacts;
    }

    @Override
    public void onContactClick(UIUserInfo contact) {
        // Locked rows ignore taps without any toast.
        if (!contact.isCheckable()) {
            return;
        }
        // Here the row is already known to be checkable, so a false result means the pick limit
        // was reached, and the toast names that maximum.
        if (!pickContactViewModel.checkContact(contact, !contact.isChecked())) {
            ToastBox.s(getString(R.string.pick_contact_max, pickContactViewModel.getMaxPickCount()));
        }
    }
}
