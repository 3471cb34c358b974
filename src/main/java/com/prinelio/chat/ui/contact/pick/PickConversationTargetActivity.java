/*
 * Abstract screen that hosts PickContactFragment and turns the user's selection into a callback
 * for subclasses. It creates the activity-scoped PickContactViewModel that the fragment shares. On
 * every check change it updates the toolbar's confirm button text and enabled state. On confirm it
 * passes only the newly checked contacts to onContactPicked.
 */
package com.prinelio.chat.ui.contact.pick;

import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.model.GroupInfo;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.ui.contact.model.UIUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择会话对象：从好友中勾选，点确定后交给子类
 */
public abstract class PickConversationTargetActivity extends BaseActivity {
    protected PickContactViewModel pickContactViewModel;

    @Override
    protected void beforeViews() {
    }

    @Override
    protected int contentLayout() {
        return R.layout.contact_act_pick_target;
    }

    @Override
    protected void afterViews() {
        // Obtained before the fragment is added, so the fragment's activity-scoped lookup returns
        // this same instance.
        pickContactViewModel = ViewModelProviders.of(this).get(PickContactViewModel.class);
        pickContactViewModel.contactCheckStatusUpdateLiveData().observe(this, contact -> updatePickStatus());
        getPrinelioToolbar().setTvRightClickListener(v -> {
            List<UIUserInfo> picked = newlyChecked();
            if (!picked.isEmpty()) {
                onContactPicked(picked);
            }
        });
        // Called once up front so the button starts disabled, before any check change arrives.
        updatePickStatus();
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout, new PickContactFragment()).commit();
    }

    /**
     * Locked rows count as checked in the view model, so they are filtered out, leaving only the
     * user's own picks.
     */
    private List<UIUserInfo> newlyChecked() {
        List<UIUserInfo> picked = new ArrayList<>();
        for (UIUserInfo contact : pickContactViewModel.getCheckedContacts()) {
            if (contact.isCheckable()) {
                picked.add(contact);
            }
        }
        return picked;
    }

    private void updatePickStatus() {
        int count = newlyChecked().size();
        TextView tvRight = getPrinelioToolbar().getTvRight();
        // Example: two new picks show the confirm label followed by "(2)"; with none, the bare
        // label shows and the button is disabled.
        tvRight.setText(count == 0 ? getString(R.string.sure) : getString(R.string.sure) + "(" + count + ")");
        tvRight.setEnabled(count > 0);
    }

    protected abstract void onContactPicked(List<UIUserInfo> newlyCheckedUserInfos);

    public abstract void onGroupPicked(List<GroupInfo> newlyCheckedGroupInfos);
}
