/*
 * Renders each tag as a row with its name and member count, plus a comma-separated list of member
 * display names. The names are resolved through the app-scoped UserViewModel at bind time. Row
 * taps and long presses are forwarded, with the bound tag, to the single OnTagItemClickListener
 * set by the hosting screen. Rows do nothing while no listener is set.
 */
package com.prinelio.chat.ui.contact.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.wildfirechat.model.UserInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.common.widget.recyclerview.BaseListDataAdapter;
import com.prinelio.chat.common.widget.recyclerview.CommRecyclerViewHolder;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.model.TagListBean;
import com.prinelio.chat.ui.user.UserViewModel;

public class TagListAdapter extends BaseListDataAdapter<TagListAdapter.TagListHolder, TagListBean> {

    private OnTagItemClickListener mOnTagItemClickListener;
    private UserViewModel mUserViewModel;
    {
        // An instance initializer runs before any constructor body, so the view model is set
        // before any row can be bound.
        mUserViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
    }

    public interface OnTagItemClickListener{
        void onClick(View view, TagListBean tagListBean);
        void onLongClick(View view, TagListBean tagListBean);
    }

    public void setOnTagItemClickListener(OnTagItemClickListener onTagItemClickListener) {
        mOnTagItemClickListener = onTagItemClickListener;
    }

    @NonNull
    @Override
    public TagListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagListHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tag_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagListHolder holder, int position) {
        TagListBean tagListBean = getPositionBean(position);
        // For example, a tag "Work" with three users shows "Work(3)". A null user list shows
        // "Work(0)", and an empty list also gives "(0)" through size().
        holder.tvTagItemName.setText( tagListBean.getName() + (tagListBean.getUsers() == null ? "(0)" : "(" + tagListBean.getUsers().size() + ")"));
        if(tagListBean.getUsers() != null){
            StringBuilder sb = new StringBuilder();
            // Each member uid is turned into a display name, and a comma goes after every name
            // except the last. For example, three members give "A,B,C" and one member gives "A".
            for (int i = 0; i < tagListBean.getUsers().size(); i++) {
                TagListBean.UsersBean usersBean = tagListBean.getUsers().get(i);
                UserInfo userInfo = mUserViewModel.getUserInfo(usersBean.getUid(), false);
                String userDisplayName = mUserViewModel.getUserDisplayName(userInfo);
                sb.append(userDisplayName);
                if(i < tagListBean.getUsers().size() - 1){
                    sb.append(",");
                }
            }
            holder.tvTagItemMember.setText(sb.toString());
        }else {
            // The member text is cleared explicitly, so a recycled row does not keep names from
            // the tag it showed before.
            holder.tvTagItemMember.setText("");
        }

        // New listeners are attached on every bind so that each one captures the tag currently
        // shown by this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnTagItemClickListener != null){
                    mOnTagItemClickListener.onClick(v,tagListBean);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnTagItemClickListener != null){
                    mOnTagItemClickListener.onLongClick(v,tagListBean);
                    // Returning true marks the long press as handled only when a listener received
                    // it. With no listener, false lets the view treat it as unhandled.
                    return true;
                }
                return false;
            }
        });
    }

    public class TagListHolder extends CommRecyclerViewHolder{
        TextView tvTagItemName,tvTagItemMember;
        /**
         * Looks up both text views once per holder, so binding does not search the view tree
         * again.
         */
        public TagListHolder(Context context, View itemView) {
            super(context, itemView);
            tvTagItemName = getView(R.id.tvTagItemName);
            tvTagItemMember = getView(R.id.tvTagItemMember);
        }
    }
}
