/*
 * Shows a checkable contact list made up only of the members of one group, built on the
 * contact-picking fragment. newInstance puts the group into the argument bundle, and onCreate
 * reads it back into groupInfo. onCreateContactAdapter depends on that field. It turns the group's
 * member list into ids, resolves them to user records through ContactViewModel, and hands one
 * converted list to both the activity-scoped PickContactViewModel and the new adapter.
 */
package com.prinelio.chat.ui.group;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.GroupMember;

import com.prinelio.chat.ui.contact.ContactAdapter;
import com.prinelio.chat.ui.contact.ContactViewModel;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.contact.pick.CheckableContactAdapter;
import com.prinelio.chat.ui.contact.pick.PickContactFragment;
import com.prinelio.chat.ui.contact.pick.PickContactViewModel;

import java.util.ArrayList;
import java.util.List;

public class PickGroupMemberFragment extends PickContactFragment {
    private GroupInfo groupInfo;

    public static PickGroupMemberFragment newInstance(GroupInfo groupInfo) {
        Bundle args = new Bundle();
        // The key must match the one onCreate reads.
        args.putParcelable("groupInfo", groupInfo);
        PickGroupMemberFragment fragment = new PickGroupMemberFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was made through newInstance, so that factory
        // is a precondition.
        groupInfo = getArguments().getParcelable("groupInfo");
    }

    @Override
    public ContactAdapter onCreateContactAdapter() {
        CheckableContactAdapter contactAdapter = new CheckableContactAdapter(this);
        // These ViewModels are scoped to the host activity, so the picked list is shared with it
        // and with its other fragments.
        PickContactViewModel pickContactViewModel = ViewModelProviders.of(getActivity()).get(PickContactViewModel.class);
        GroupViewModel groupViewModel = ViewModelProviders.of(getActivity()).get(GroupViewModel.class);
        List<GroupMember> members = groupViewModel.getGroupMembers(groupInfo.target, false);
        List<String> memberIds = new ArrayList<>(members.size());
        for (GroupMember member : members) {
            memberIds.add(member.memberId);
        }
        ContactViewModel contactViewModel = ViewModelProviders.of(getActivity()).get(ContactViewModel.class);
        List<UIUserInfo> uiUserInfos = userInfoToUIUserInfo(contactViewModel.getContacts(memberIds));
        // The same list instance goes to the view model and the adapter.
        pickContactViewModel.setContacts(uiUserInfos);
        contactAdapter.setContacts(uiUserInfos);
        return contactAdapter;
    }

    /**
     * Left empty, so this picker registers no header view holders.
     */
    @Override
    public void initHeaderViewHolders() {
    }
}
