/*
 * Connects a LoginActivity's views to its fields and handler methods, and later clears those
 * fields. bind looks up each view by id through the Finder and casts it to the field's type. It
 * then attaches either a click listener or a text watcher, and each one forwards to the matching
 * method on the activity. unbind sets the eight view fields back to null. The order inside bind
 * matters only per view: the lookup comes first, then the field assignment, then the listener.
 */
package com.prinelio.chat.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

/**
 * The type bound lets bind write the activity's package-private fields and call its
 * package-private methods directly on t.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T t, Object obj) {
        // findRequiredView uses the description string in its error when the id is not found in
        // the layout. The string names both the field and the method that depend on this view.
        View view = (View) finder.findRequiredView(obj, R.id.loginButton, "field 'loginButton' and method 'login'");
        t.loginButton = (Button) finder.castView(view, R.id.loginButton, "field 'loginButton'");
        // ButterKnife's debouncing listener collapses rapid repeat taps, so a double tap does not
        // start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.login();
            }
        });
        View view2 = (View) finder.findRequiredView(obj, R.id.phoneNumberEditText, "field 'phoneNumberEditText' and method 'inputPhoneNumber'");
        t.phoneNumberEditText = (EditText) finder.castView(view2, R.id.phoneNumberEditText, "field 'phoneNumberEditText'");
        ((TextView) view2).addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                // The live Editable of the phone field is passed on, so the activity reads the
                // text after the change is applied.
                t.inputPhoneNumber(editable);
            }
        });
        View view3 = (View) finder.findRequiredView(obj, R.id.authCodeEditText, "field 'authCodeEditText' and method 'inputAuthCode'");
        t.authCodeEditText = (EditText) finder.castView(view3, R.id.authCodeEditText, "field 'authCodeEditText'");
        ((TextView) view3).addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                // Every edit of the second field, including the setText("") calls in
                // switchLoginType, re-runs the activity's login-button check.
                t.inputAuthCode(editable);
            }
        });
        View view4 = (View) finder.findRequiredView(obj, R.id.requestAuthCodeButton, "field 'requestAuthCodeButton' and method 'requestAuthCode'");
        t.requestAuthCodeButton = (Button) finder.castView(view4, R.id.requestAuthCodeButton, "field 'requestAuthCodeButton'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.requestAuthCode();
            }
        });
        View view5 = (View) finder.findRequiredView(obj, R.id.phone_number_clear_img, "field 'mPhoneEditClearImg' and method 'clearPhoneNumber'");
        // No castView is needed here because the field is declared as a plain View.
        t.mPhoneEditClearImg = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.clearPhoneNumber();
            }
        });
        View view6 = (View) finder.findRequiredView(obj, R.id.code_number_clear_img, "field 'mCodeEditClearImg' and method 'clearCodeNumber'");
        t.mCodeEditClearImg = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.clearCodeNumber();
            }
        });
        View view7 = (View) finder.findRequiredView(obj, R.id.tvLoginType, "field 'tvLoginType' and method 'switchLoginType'");
        t.tvLoginType = (TextView) finder.castView(view7, R.id.tvLoginType, "field 'tvLoginType'");
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.switchLoginType();
            }
        });
        View view8 = (View) finder.findRequiredView(obj, R.id.tvForgetPwd, "field 'tvForgetPwd' and method 'forgetPwd'");
        t.tvForgetPwd = (TextView) finder.castView(view8, R.id.tvForgetPwd, "field 'tvForgetPwd'");
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.forgetPwd();
            }
        });
        ((View) finder.findRequiredView(obj, R.id.tvRegister, "method 'toRegister'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                t.toRegister();
            }
        });
    }

    @Override
    public void unbind(T t) {
        t.loginButton = null;
        t.phoneNumberEditText = null;
        t.authCodeEditText = null;
        t.requestAuthCodeButton = null;
        t.mPhoneEditClearImg = null;
        t.mCodeEditClearImg = null;
        t.tvLoginType = null;
        t.tvForgetPwd = null;
    }
}
