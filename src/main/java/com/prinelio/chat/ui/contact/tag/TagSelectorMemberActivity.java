/*
 * Hosts a member picker for a tag. The previously chosen user ids from the "mSelectUsers" extra go
 * to TagSelectorMemberFragment, which marks them uncheckable in the PickContactViewModel shared at
 * activity scope. Each check change posted to that view model's LiveData refreshes the toolbar
 * confirm count. Tapping the confirm text returns the checked contacts' uids as the "userIds"
 * extra with RESULT_OK. The observer is attached with observeForever in afterViews, so it stays
 * attached until onDestroy removes it.
 */
package com.prinelio.chat.ui.contact.tag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.ToastUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.ui.contact.model.UIUserInfo;
import com.prinelio.chat.ui.contact.pick.PickContactViewModel;

import java.util.ArrayList;
import java.util.List;

public class TagSelectorMemberActivity  extends BaseActivity {

    private PickContactViewModel pickContactViewModel;
    /**
     * Ignores the changed item itself and recounts from the full checked list on every change.
     */
    private Observer<UIUserInfo> contactCheckStatusUpdateLiveDataObserver = new Observer<UIUserInfo>() {
        @Override
        public void onChanged(@Nullable UIUserInfo uiUserInfo) {
            updatePickStatus(pickContactViewModel.getCheckedContacts());
        }
    };
    /**
     * Counts only checkable entries, because entries that are not checkable are subtracted. For
     * example, 5 checked with 2 not checkable shows 确定(3). A count of 0 after subtraction disables
     * the button and greys it.
     */
    protected void updatePickStatus(List<UIUserInfo> checkContacts) {
        TextView tvRight = getPrinelioToolbar().findViewById(R.id.tvRight);
        int pickCount = 0;
        if (checkContacts != null && !checkContacts.isEmpty()) {
            pickCount = checkContacts.size();
            //不可选择的数量，剔除统计项
            for (UIUserInfo userInfo : checkContacts) {
                if (!userInfo.isCheckable()) {
                    pickCount--;
                }
            }
        }
        if (pickCount == 0) {
            tvRight.setText("确定");
            tvRight.setEnabled(false);
            tvRight.setTextColor(Color.LTGRAY);
        } else {
            tvRight.setText("确定(" + pickCount + ")");
            tvRight.setEnabled(true);
            tvRight.setTextColor(0xff4972b8);
        }
    }

    /**
     * Ids already in the tag, read in beforeViews. It is never null after that, because a missing
     * extra becomes an empty list.
     */
    private ArrayList<String> mSelectUsers;

    @Override
    protected int contentLayout() {
        return R.layout.act_tag_selector_member;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        mSelectUsers=(ArrayList<String>)getIntent().getSerializableExtra("mSelectUsers");
        if (mSelectUsers==null)mSelectUsers=new ArrayList<>();
    }

    @Override
    protected void afterViews() {
        // The confirm text starts disabled, and only updatePickStatus enables it.
        getPrinelioToolbar().getTvRight().setEnabled(false);
        pickContactViewModel = ViewModelProviders.of(this).get(PickContactViewModel.class);
        pickContactViewModel.contactCheckStatusUpdateLiveData().observeForever(contactCheckStatusUpdateLiveDataObserver);
        // The fragment gets the ids it must lock. It and this activity reach the same
        // PickContactViewModel because both ask the provider with this activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerFrameLayout,TagSelectorMemberFragment.newInstance(mSelectUsers)).commit();
        getPrinelioToolbar().setTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFinish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        pickContactViewModel.contactCheckStatusUpdateLiveData().removeObserver(contactCheckStatusUpdateLiveDataObserver);
    }

    /**
     * An empty selection shows a toast and keeps the screen open. Otherwise every checked
     * contact's uid, including those that are not checkable, goes into the result.
     */
    private void selectFinish() {
        List<UIUserInfo> checkedContacts=pickContactViewModel.getCheckedContacts();
        if(checkedContacts==null||checkedContacts.isEmpty()){
            ToastUtils.showShort(R.string.tag_select_member_null);
            return;
        }
        ArrayList<String> userIds=new ArrayList<>();
        for (UIUserInfo checkedContact : checkedContacts) {
            userIds.add(checkedContact.getUserInfo().uid);
        }
        Intent intent=new Intent();
        intent.putExtra("userIds",userIds);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

}
