/*
 * Adapter that binds one contact row per UIUserInfo through ContactViewHolder and forwards taps
 * and long presses to optional listeners. setContacts replaces the whole list and redraws
 * everything, while updateContactStatus redraws one row found with indexOf.
 */
package com.prinelio.chat.ui.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.contact.viewholder.ContactViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表：每行一个联系人，分组的第一行带字母标题
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {
    protected final Fragment fragment;
    /**
     * Never null, since setContacts turns null into an empty list; getContacts returns this same
     * list, so edits to it need a notify call.
     */
    protected List<UIUserInfo> contacts = new ArrayList<>();
    private OnContactClickListener onContactClickListener;
    private OnContactLongClickListener onContactLongClickListener;

    public ContactAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setContacts(List<UIUserInfo> contacts) {
        this.contacts = contacts == null ? new ArrayList<>() : contacts;
        notifyDataSetChanged();
    }

    public List<UIUserInfo> getContacts() {
        return contacts;
    }

    /**
     * 重绘一个联系人的行（如选中状态变化后）
     */
    public void updateContactStatus(UIUserInfo contact) {
        // UIUserInfo does not override equals, so only the very object in the list is found; any
        // other object, even for the same user, is ignored.
        int position = contacts.indexOf(contact);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void setOnContactClickListener(OnContactClickListener onContactClickListener) {
        this.onContactClickListener = onContactClickListener;
    }

    public void setOnContactLongClickListener(OnContactLongClickListener onContactLongClickListener) {
        this.onContactLongClickListener = onContactLongClickListener;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_contact, parent, false);
        return new ContactViewHolder(fragment, this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        UIUserInfo contact = contacts.get(position);
        holder.onBind(contact);
        // Listeners are read when the row is tapped, so one set after binding still works; the
        // captured contact is the one bound at this position.
        holder.itemView.setOnClickListener(v -> {
            if (onContactClickListener != null) {
                onContactClickListener.onContactClick(contact);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // Returning false without a listener leaves the long press unconsumed.
            if (onContactLongClickListener == null) {
                return false;
            }
            onContactLongClickListener.onContactLongClick(contact);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public interface OnContactClickListener {
        void onContactClick(UIUserInfo contact);
    }

    public interface OnContactLongClickListener {
        void onContactLongClick(UIUserInfo userInfo);
    }
}
