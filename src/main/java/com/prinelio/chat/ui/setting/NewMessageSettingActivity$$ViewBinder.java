package com.prinelio.chat.ui.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.prinelio.chat.R;

/**
 * Binds both required switches by id; bind throws if either is missing from the layout.
 */
public class NewMessageSettingActivity$$ViewBinder<T extends NewMessageSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_message_new_switch_button, "field 'mNewMessageButton'");
    target.mNewMessageButton = finder.castView(view, R.id.new_message_new_switch_button, "field 'mNewMessageButton'");
    view = finder.findRequiredView(source, R.id.new_message_notify_switch_button, "field 'mNotifyButton'");
    target.mNotifyButton = finder.castView(view, R.id.new_message_notify_switch_button, "field 'mNotifyButton'");
  }

  @Override
  public void unbind(T target) {
    target.mNewMessageButton = null;
    target.mNotifyButton = null;
  }
}
