/*
 * Connects the password form's phone, old, new and confirm fields and the llPwd container to the
 * target activity. Each view is looked up as a required view and cast, and unbind clears all five
 * fields.
 */
package com.prinelio.chat.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class LoginPwdActivity$$ViewBinder<T extends LoginPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    // Field names differ from the layout ids here: oldPwd, newPwd and confirmNewPwd go to
    // etOldPwd, etNewPwd and etConfirmNewPwd.
    view = finder.findRequiredView(source, R.id.oldPwd, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.oldPwd, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.newPwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.newPwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.confirmNewPwd, "field 'etConfirmNewPwd'");
    target.etConfirmNewPwd = finder.castView(view, R.id.confirmNewPwd, "field 'etConfirmNewPwd'");
    view = finder.findRequiredView(source, R.id.llPwd, "field 'llPwd'");
    target.llPwd = finder.castView(view, R.id.llPwd, "field 'llPwd'");
  }

  @Override
  public void unbind(T target) {
    target.etPhone = null;
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etConfirmNewPwd = null;
    target.llPwd = null;
  }
}
