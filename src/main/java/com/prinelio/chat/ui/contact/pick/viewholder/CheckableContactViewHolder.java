/*
 * Adds a checkbox to a contact row, which is always shown when the row is bound and reflects the
 * user's check state.
 */
package com.prinelio.chat.ui.contact.pick.viewholder;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import butterknife.Bind;

import com.prinelio.chat.R;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.contact.pick.CheckableContactAdapter;
import com.prinelio.chat.ui.contact.viewholder.ContactViewHolder;

public class CheckableContactViewHolder  extends ContactViewHolder {
    @Bind(R.id.checkbox)
    CheckBox checkBox;

    public CheckableContactViewHolder(Fragment fragment, CheckableContactAdapter adapter, View itemView) {
        super(fragment, adapter, itemView);
    }

    @Override
    public void onBind(UIUserInfo userInfo) {
        super.onBind(userInfo);
        checkBox.setVisibility(View.VISIBLE);
        // A user that cannot be checked is drawn as checked but disabled, so it cannot be toggled
        // off. A checkable user is enabled and mirrors isChecked().
        if (!userInfo.isCheckable()) {
            checkBox.setEnabled(false);
            checkBox.setChecked(true);
        } else {
            checkBox.setEnabled(true);
            checkBox.setChecked(userInfo.isChecked());
        }
        // In both branches this leaves the enabled state equal to isCheckable().
        checkBox.setEnabled(userInfo.isCheckable());
    }
}
