/*
 * Lets the user pick one of three group add modes, coded 0, 1 and 2, and returns the choice to the
 * caller. The starting mode comes from the "addMode" intent extra, defaulting to 0. Each row click
 * updates addMode and repaints the checkboxes so that one behaves like a radio button. The
 * toolbar's right-hand action puts addMode into the result under the same key with RESULT_OK and
 * finishes.
 */
package com.prinelio.chat.ui.conversation.group;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;

/**
 * 群组成员添加方式设置 页面
 */
public class GroupManageAddModeActivity extends BaseActivity {

    /**
     * Current choice, set to 0, 1 or 2 by selectMode, although the incoming extra may carry any
     * int.
     */
    private int addMode;

    @Bind(R.id.ivAllAddGroupMode)
    ImageView ivAllAddGroupMode;
    @Bind(R.id.ivManageAddGroupMode)
    ImageView ivManageAddGroupMode;
    @Bind(R.id.ivNoneAddGroupMode)
    ImageView ivNoneAddGroupMode;

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        // The extra is read before the views exist, so afterViews can paint the starting state.
        addMode = getIntent().getIntExtra("addMode",0);
    }

    @Override
    protected void afterViews() {
        // The result is set only in this handler, and it carries whatever addMode holds when the
        // user taps.
        this.getPrinelioToolbar().setTvRightClickListener(v->{
            Intent resultIntent = new Intent();
            resultIntent.putExtra("addMode",addMode);
            setResult(RESULT_OK,resultIntent);
            finish();
        });
        this.changeStatus(addMode);
    }

    @OnClick({R.id.llAllAddGroupMode,R.id.llManageAddGroupMode,R.id.llNoneAddGroupMode})
    void selectMode(View v){
        // A view id other than the three rows leaves addMode unchanged, and the repaint below then
        // just reapplies the current state.
        switch (v.getId()){
            case R.id.llAllAddGroupMode:
                addMode = 0;
                break;
            case R.id.llManageAddGroupMode:
                addMode = 1;
                break;
            case R.id.llNoneAddGroupMode:
                addMode = 2;
                break;
        }
        this.changeStatus(addMode);
    }

    private void changeStatus(int type){
        // Each case marks exactly one icon checked. Any other value, for example a stray extra of
        // 3, changes no icon.
        switch (type){
            case 0:
                ivAllAddGroupMode.setImageResource(R.mipmap.checkbox_checked);
                ivManageAddGroupMode.setImageResource(R.mipmap.checkbox_normal_black);
                ivNoneAddGroupMode.setImageResource(R.mipmap.checkbox_normal_black);
                break;
            case 1:
                ivAllAddGroupMode.setImageResource(R.mipmap.checkbox_normal_black);
                ivManageAddGroupMode.setImageResource(R.mipmap.checkbox_checked);
                ivNoneAddGroupMode.setImageResource(R.mipmap.checkbox_normal_black);
                break;
            case 2:
                ivAllAddGroupMode.setImageResource(R.mipmap.checkbox_normal_black);
                ivManageAddGroupMode.setImageResource(R.mipmap.checkbox_normal_black);
                ivNoneAddGroupMode.setImageResource(R.mipmap.checkbox_checked);
                break;
        }
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_group_manage_add_mode;
    }
}
