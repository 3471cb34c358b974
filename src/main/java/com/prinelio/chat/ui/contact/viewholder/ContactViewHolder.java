/*
 * Row view for one contact in ContactAdapter lists. The constructor binds the row's views by id
 * through ButterKnife. onBind fills them from a UIUserInfo: the category header shows only when
 * the row asks for it, the name is UserViewModel's display name for the user, and the portrait is
 * loaded with the head-image config.
 */
package com.prinelio.chat.ui.contact.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prinelio.chat.helper.glide.GlideConfigInfo;
import com.prinelio.chat.helper.glide.GlideConfigType;
import com.prinelio.chat.helper.glide.GlideImgManager;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.ContactAdapter;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.user.UserViewModel;

/**
 * 联系人行：分组字母、头像、显示名（备注优先）。视图由 ContactViewHolder$$ViewBinder 绑定，子类的 binder 在其上追加
 */
public class ContactViewHolder extends RecyclerView.ViewHolder {
    protected final Fragment fragment;
    protected final ContactAdapter adapter;
    /**
     * Package-private and non-final so the binder in this package can assign them.
     */
    TextView categoryTextView;
    ImageView portraitImageView;
    TextView nameTextView;

    public ContactViewHolder(Fragment fragment, ContactAdapter adapter, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.adapter = adapter;
        // Must run before onBind, which dereferences these fields; subclasses that add their own
        // fields rely on this same call.
        ButterKnife.bind(this, itemView);
    }

    public void onBind(UIUserInfo userInfo) {
        categoryTextView.setVisibility(userInfo.isShowCategory() ? View.VISIBLE : View.GONE);
        // The category text is set even when hidden, so a recycled row never keeps the previous
        // contact's letter.
        categoryTextView.setText(userInfo.getCategory());
        nameTextView.setText(WfcUIKit.getAppScopeViewModel(UserViewModel.class).getUserDisplayName(userInfo.getUserInfo()));
        GlideImgManager.loadImage(itemView.getContext(), userInfo.getUserInfo().portrait, portraitImageView,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
    }
}
