/*
 * Shows two notification switches, each saved as a boolean through CacheUtil in the application
 * context. Their starting state is read from storage, and every toggle writes the new state back.
 * The new-message switch also changes the JPush push time right after the save.
 */
package com.prinelio.chat.ui.setting;

import android.widget.CompoundButton;

import butterknife.Bind;

import com.kyleduo.switchbutton.SwitchButton;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.helper.jpush.JpushUtils;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.CacheUtil;

public class NewMessageSettingActivity extends BaseActivity {
    /**
     * These keys may be read by other screens; renaming them loses the values already saved under
     * the old names.
     */
    public static final String NOTIFY_MESSAGE_OPEN_KEY = "NOTIFY_MESSAGE_OPEN_KEY";
    public static final String NEW_MESSAGE_OPEN_KEY = "NEW_MESSAGE_OPEN_KEY";
    @Bind(R.id.new_message_new_switch_button)
    SwitchButton mNewMessageButton;
    @Bind(R.id.new_message_notify_switch_button)
    SwitchButton mNotifyButton;
    @Override
    protected int contentLayout() {
        return R.layout.activity_new_message_setting;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }

    @Override
    protected void afterViews() {
        // A missing value gives different defaults: the new-message switch starts off and the
        // notify switch starts on.
        mNewMessageButton.setChecked(CacheUtil.getBoolean(AppUtil.getApplicationContext(), NEW_MESSAGE_OPEN_KEY,false));
        mNotifyButton.setChecked(CacheUtil.getBoolean(AppUtil.getApplicationContext(), NOTIFY_MESSAGE_OPEN_KEY,true));
        mNewMessageButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CacheUtil.putBoolean(AppUtil.getApplicationContext(),NEW_MESSAGE_OPEN_KEY,isChecked);
                // The value just written is read back, so the branch follows the stored state:
                // when it is on, setPushTime gets false, and when it is off, true.
                if (CacheUtil.getBoolean(AppUtil.getApplicationContext(), NEW_MESSAGE_OPEN_KEY,false)){
                    JpushUtils.setPushTime(AppUtil.getApplicationContext(),false);
                } else {
                    JpushUtils.setPushTime(AppUtil.getApplicationContext(),true);
                }
            }
        });
        mNotifyButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The notify switch only saves its state; nothing else is called on toggle.
                CacheUtil.putBoolean(AppUtil.getApplicationContext(),NOTIFY_MESSAGE_OPEN_KEY,isChecked);
            }
        });
    }


}
