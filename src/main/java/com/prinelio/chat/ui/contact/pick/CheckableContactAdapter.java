/*
 * Contact adapter whose rows carry a checkbox. It keeps ContactAdapter's data and behaviour and
 * changes only row creation: each row is inflated from contact_item_checkable and wrapped in a
 * CheckableContactViewHolder, together with the owning fragment and this adapter.
 */
package com.prinelio.chat.ui.contact.pick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.contact.ContactAdapter;
import com.prinelio.chat.ui.contact.pick.viewholder.CheckableContactViewHolder;
import com.prinelio.chat.ui.contact.viewholder.ContactViewHolder;

/**
 * 带勾选框的联系人列表
 */
public class CheckableContactAdapter extends ContactAdapter {

    public CheckableContactAdapter(Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_checkable, parent, false);
        return new CheckableContactViewHolder(fragment, this, view);
    }
}
