/*
 * Contact list for the tag member picker, built on PickContactFragment. The ids passed to
 * newInstance travel in the arguments under "userInfos" and are read back in onCreate. Each time
 * the view is created, they are handed to the activity-scoped PickContactViewModel as uncheckable
 * ids. Contacts whose type is 1 are dropped from the list before display.
 */
package com.prinelio.chat.ui.contact.tag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.ui.contact.pick.PickContactFragment;
import com.prinelio.chat.ui.contact.pick.PickContactViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagSelectorMemberFragment  extends PickContactFragment {



    public static TagSelectorMemberFragment newInstance(ArrayList<String> mSelectedUsers) {
        Bundle args = new Bundle();
        args.putSerializable("userInfos",mSelectedUsers);

        TagSelectorMemberFragment fragment = new TagSelectorMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ArrayList<String> mSelectedUsers;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, since this reads the arguments that
        // newInstance sets.
        mSelectedUsers=(ArrayList<String>)getArguments().getSerializable("userInfos");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        init();
        return view;
    }

    private void init() {
        // Uses getActivity() as the scope, so the hosting activity, which reads the same view
        // model, sees these ids as locked.
        ViewModelProviders.of(getActivity()).get(PickContactViewModel.class).setUncheckableIds(mSelectedUsers);
    }


    @Override
    public List<UserInfo> filterContactsData(List<UserInfo> contacts) {
        // Removes items in place through the iterator, which avoids a
        // ConcurrentModificationException, and returns the same list object it was given.
        Iterator<UserInfo> ite = contacts.iterator();
        while (ite.hasNext()) {
            if (ite.next().type == 1) {
                ite.remove();
            }
        }
        return contacts;
    }

    @Override
    public void initHeaderViewHolders() {


    }
}
