/*
 * Connects FindPwdActivity's views to its fields and handlers. bind looks up each required view by
 * id in source, stores it in the target's field where one exists, and attaches a click or text
 * listener that forwards to a method on the target. unbind clears the same seven fields. bind
 * needs the layout to already be in source, because findRequiredView fails for any id it cannot
 * find.
 */
package com.prinelio.chat.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

/**
 * T is bounded by FindPwdActivity so the binder can write the activity's package-private fields
 * and call its package-private handlers directly.
 */
public class FindPwdActivity$$ViewBinder<T extends FindPwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object that views are searched in through finder. The string arguments serve
   * only as descriptions in the error raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'resetPassword'");
    target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap does not start two reset requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.resetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.phoneNumberEditText, "field 'phoneNumberEditText' and method 'inputPhoneNumber'");
    target.phoneNumberEditText = finder.castView(view, R.id.phoneNumberEditText, "field 'phoneNumberEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable editable) {
        target.inputPhoneNumber(editable);
      }
    });
    view = finder.findRequiredView(source, R.id.authCodeEditText, "field 'authCodeEditText' and method 'inputAuthCode'");
    target.authCodeEditText = finder.castView(view, R.id.authCodeEditText, "field 'authCodeEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable editable) {
        target.inputAuthCode(editable);
      }
    });
    view = finder.findRequiredView(source, R.id.etPwd, "field 'etPwd' and method 'inputPwd'");
    target.etPwd = finder.castView(view, R.id.etPwd, "field 'etPwd'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable editable) {
        target.inputPwd(editable);
      }
    });
    view = finder.findRequiredView(source, R.id.requestAuthCodeButton, "field 'requestAuthCodeButton' and method 'requestAuthCode'");
    target.requestAuthCodeButton = finder.castView(view, R.id.requestAuthCodeButton, "field 'requestAuthCodeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.requestAuthCode();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_number_clear_img, "field 'mPhoneEditClearImg' and method 'clearPhoneNumber'");
    // No castView here: the field is a plain View, so the found view is stored as it is.
    target.mPhoneEditClearImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clearPhoneNumber();
      }
    });
    view = finder.findRequiredView(source, R.id.code_number_clear_img, "field 'mCodeEditClearImg' and method 'clearCodeNumber'");
    target.mCodeEditClearImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clearCodeNumber();
      }
    });
    // The back image has no field, so it is looked up only to attach its click handler, and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ivBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.back();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners attached in bind stay on the views and still
   * reference target.
   */
  @Override public void unbind(T target) {
    target.btnConfirm = null;
    target.phoneNumberEditText = null;
    target.authCodeEditText = null;
    target.etPwd = null;
    target.requestAuthCodeButton = null;
    target.mPhoneEditClearImg = null;
    target.mCodeEditClearImg = null;
  }
}
