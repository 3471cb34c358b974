/*
 * Wires CacheLoginActivity's views and handlers from a source. Each required view is looked up by
 * id and cast onto its field. Click handlers go through debouncing listeners. Text changes in the
 * code field are routed to inputAuthCode after each edit. The change-account text only gets a
 * click handler and no field. unbind nulls every stored view field.
 */
package com.prinelio.chat.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class CacheLoginActivity$$ViewBinder<T extends CacheLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'login'");
    target.loginButton = finder.castView(view, R.id.loginButton, "field 'loginButton'");
    // Debouncing listener, so repeated rapid taps on the login button result in a single login()
    // call rather than several requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.authCodeEditText, "field 'authCodeEditText' and method 'inputAuthCode'");
    target.authCodeEditText = finder.castView(view, R.id.authCodeEditText, "field 'authCodeEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable editable) {
        target.inputAuthCode(editable);
      }
      @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }
      @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
      }
    });
    view = finder.findRequiredView(source, R.id.requestAuthCodeButton, "field 'requestAuthCodeButton' and method 'requestAuthCode'");
    target.requestAuthCodeButton = finder.castView(view, R.id.requestAuthCodeButton, "field 'requestAuthCodeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.requestAuthCode();
      }
    });
    // The underline view is stored without a cast because its field is declared as a plain View.
    target.mCodeLineView = finder.findRequiredView(source, R.id.code_edit_line_view, "field 'mCodeLineView'");
    view = finder.findRequiredView(source, R.id.code_number_clear_img, "field 'mCodeEditClearImg' and method 'clearCodeNumber'");
    // The clear icon is also kept as a plain View, so the found view is assigned directly before
    // its click listener is set.
    target.mCodeEditClearImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.clearCodeNumber();
      }
    });
    target.mPhoneNumberTxt = finder.castView(finder.findRequiredView(source, R.id.login_cache_phone_txt, "field 'mPhoneNumberTxt'"), R.id.login_cache_phone_txt, "field 'mPhoneNumberTxt'");
    target.mHeadImg = finder.castView(finder.findRequiredView(source, R.id.login_cache_head_img, "field 'mHeadImg'"), R.id.login_cache_head_img, "field 'mHeadImg'");
    // This view gets only a click handler, so nothing about it is stored on the target or cleared
    // in unbind.
    view = finder.findRequiredView(source, R.id.cache_login_change_account_txt, "method 'changeAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.changeAccount();
      }
    });
  }

  /**
   * Nulls the seven stored view fields. The listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.loginButton = null;
    target.authCodeEditText = null;
    target.requestAuthCodeButton = null;
    target.mCodeLineView = null;
    target.mCodeEditClearImg = null;
    target.mPhoneNumberTxt = null;
    target.mHeadImg = null;
  }
}
