/*
 * Wires a RegisterActivity to its layout: bind looks up each required view by id in the given
 * source, stores most of them in the activity's fields, and routes their events to the activity's
 * handler methods, while unbind clears those fields again. Clicks go through debouncing listeners,
 * and the three text fields report only after-change events, forwarding the Editable to the
 * matching input method. bind must run once the views exist, and unbind leaves the listeners in
 * place on the views.
 */
package com.prinelio.chat.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

/**
 * Generic over T so the same binder serves RegisterActivity and any subclass; the fields and
 * methods it reaches on the target have no access modifier, so the binder has to sit in the same
 * package.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each block finds a view, casts or stores it, then
    // attaches the listener to that same instance.
    View view;
    // The description string names the field and handler that need this id and is used in the
    // error raised when the view is missing, so a layout without it fails at bind time rather than
    // later.
    view = finder.findRequiredView(source, R.id.registerButton, "field 'registerButton' and method 'register'");
    target.registerButton = finder.castView(view, R.id.registerButton, "field 'registerButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.phoneNumberEditText, "field 'phoneNumberEditText' and method 'inputPhoneNumber'");
    target.phoneNumberEditText = finder.castView(view, R.id.phoneNumberEditText, "field 'phoneNumberEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        target.inputPhoneNumber(editable);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }
    });
    view = finder.findRequiredView(source, R.id.authCodeEditText, "field 'authCodeEditText' and method 'inputAuthCode'");
    target.authCodeEditText = finder.castView(view, R.id.authCodeEditText, "field 'authCodeEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        target.inputAuthCode(editable);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }
    });
    view = finder.findRequiredView(source, R.id.etPwd, "field 'etPwd' and method 'inputPwd'");
    target.etPwd = finder.castView(view, R.id.etPwd, "field 'etPwd'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        target.inputPwd(editable);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }
    });
    view = finder.findRequiredView(source, R.id.requestAuthCodeButton, "field 'requestAuthCodeButton' and method 'requestAuthCode'");
    target.requestAuthCodeButton = finder.castView(view, R.id.requestAuthCodeButton, "field 'requestAuthCodeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestAuthCode();
      }
    });
    // The checkbox gets no listener; the activity reads its checked state when the form is
    // submitted.
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.phone_number_clear_img, "field 'mPhoneEditClearImg' and method 'clearPhoneNumber'");
    // The clear icons are declared as plain View, so they are stored without a cast.
    target.mPhoneEditClearImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearPhoneNumber();
      }
    });
    view = finder.findRequiredView(source, R.id.code_number_clear_img, "field 'mCodeEditClearImg' and method 'clearCodeNumber'");
    target.mCodeEditClearImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCodeNumber();
      }
    });
    // The back and agreement views are not stored on the target, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.ivBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.aggrement0, "method 'aggrement0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aggrement0();
      }
    });
    view = finder.findRequiredView(source, R.id.aggrement1, "method 'aggrement1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aggrement1();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.registerButton = null;
    target.phoneNumberEditText = null;
    target.authCodeEditText = null;
    target.etPwd = null;
    target.requestAuthCodeButton = null;
    target.checkbox = null;
    target.mPhoneEditClearImg = null;
    target.mCodeEditClearImg = null;
  }
}
