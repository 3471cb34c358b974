/*
 * Renders group members as rows with a name, a portrait and a checkbox, using BaseQuickAdapter
 * over UIUserInfo items. A row tap flips the item's checked flag, then notifies the single
 * listener. clickItem lets another list forward a tap whose flag it has already changed and then
 * redraws every row. getSearchList filters the current data by substring.
 */
package com.prinelio.chat.ui.group;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.chat.R;
import com.prinelio.chat.ui.GlideApp;
import com.prinelio.chat.ui.contact.model.UIUserInfo;

import java.util.ArrayList;

public class RemoveGroupMemberAdapter extends BaseQuickAdapter<UIUserInfo, BaseViewHolder> {
    private OnContactClickListener onContactClickListener;

    public RemoveGroupMemberAdapter(Context context) {
        super(R.layout.layout_remove_member_item);
    }

    public interface OnContactClickListener {
        void onContactClick(UIUserInfo userInfo);
    }

    public void setOnContactClickListener(OnContactClickListener onContactClickListener) {
        this.onContactClickListener = onContactClickListener;
    }

    /**
     * An item matches when its name, displayName or mobile contains the key, with the exact case.
     * Example: key "nn" matches the name "Anna" but not "ANNA". The method returns null, not an
     * empty list, when nothing matches.
     */
    public ArrayList<UIUserInfo> getSearchList(String searchKey) {
        ArrayList<UIUserInfo> searchList = null;
        for (UIUserInfo info : getData()) {
            if ((!TextUtils.isEmpty(info.getUserInfo().name) && info.getUserInfo().name.contains(searchKey))
                || (!TextUtils.isEmpty(info.getUserInfo().displayName) && info.getUserInfo().displayName.contains(searchKey))
                || (!TextUtils.isEmpty(info.getUserInfo().mobile) && info.getUserInfo().mobile.contains(searchKey))) {
                if (searchList == null) {
                    searchList = new ArrayList<>();
                }
                searchList.add(info);
            }
        }
        return searchList;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UIUserInfo userInfo) {
        CheckBox checkBox = baseViewHolder.getView(R.id.checkbox);
        baseViewHolder.setText(R.id.nameTextView, userInfo.getUserInfo().displayName);
        GlideApp.with(mContext)
            .load(userInfo.getUserInfo().portrait)
            .placeholder(R.mipmap.default_header)
            .centerInside()
            .into((ImageView) baseViewHolder.getView(R.id.portraitImageView));
        // The box itself takes no clicks, so only the row listener changes it and the box stays in
        // step with the item's flag.
        checkBox.setClickable(false);
        // Uncheckable rows are shown checked and disabled, and they get no row listener. A
        // recycled row drops the listener or the disabled state of the member it showed before.
        if (!userInfo.isCheckable()) {
            checkBox.setChecked(true);
            checkBox.setEnabled(false);
            baseViewHolder.itemView.setOnClickListener(null);
        } else {
            checkBox.setEnabled(true);
            checkBox.setChecked(userInfo.isChecked());
            baseViewHolder.itemView.setOnClickListener(v -> {
                // The box is toggled first, and its new state is copied into the item before the
                // listener runs, so the listener sees the updated value.
                checkBox.setChecked(!checkBox.isChecked());
                userInfo.setChecked(checkBox.isChecked());
                if (onContactClickListener != null) {
                    onContactClickListener.onContactClick(userInfo);
                }
            });
        }
    }

    /**
     * The checked flag is left as it is here. Redrawing all rows makes this list show a flag that
     * was changed by another adapter.
     */
    public void clickItem(UIUserInfo userInfo) {
        if (onContactClickListener != null) {
            onContactClickListener.onContactClick(userInfo);
        }
        notifyDataSetChanged();
    }
}
