/*
 * Binds the fragment's view fields and click handlers to an inflated layout. bind looks up each
 * required view by id in source, casts it to the field's type where needed and stores it on the
 * target. It then attaches a debouncing click listener to each of seven row layouts, and each
 * listener calls one handler method on the target. unbind clears only the seven view fields, so
 * the click listeners stay on their views and keep their reference to target.
 */
package com.prinelio.chat.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class MyUserInfoFragment$$ViewBinder<T extends MyUserInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when source has no view with the id. The
   * quoted description names the field or method in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every lookup, so each findRequiredView result is used before
    // the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.my_user_info_head_img, "field 'mHeadImg'");
    target.mHeadImg = finder.castView(view, R.id.my_user_info_head_img, "field 'mHeadImg'");
    view = finder.findRequiredView(source, R.id.my_user_info_nickname_txt, "field 'mNicknameTxt'");
    target.mNicknameTxt = finder.castView(view, R.id.my_user_info_nickname_txt, "field 'mNicknameTxt'");
    view = finder.findRequiredView(source, R.id.my_user_info_zhiliao_number_txt, "field 'mZhiliaoNumberTxt'");
    target.mZhiliaoNumberTxt = finder.castView(view, R.id.my_user_info_zhiliao_number_txt, "field 'mZhiliaoNumberTxt'");
    view = finder.findRequiredView(source, R.id.my_user_info_phone_number_txt, "field 'mPhoneNumberTxt'");
    target.mPhoneNumberTxt = finder.castView(view, R.id.my_user_info_phone_number_txt, "field 'mPhoneNumberTxt'");
    view = finder.findRequiredView(source, R.id.my_user_info_sex_txt, "field 'mSexTxt'");
    target.mSexTxt = finder.castView(view, R.id.my_user_info_sex_txt, "field 'mSexTxt'");
    view = finder.findRequiredView(source, R.id.my_user_info_location_txt, "field 'mLocationTxt'");
    target.mLocationTxt = finder.castView(view, R.id.my_user_info_location_txt, "field 'mLocationTxt'");
    view = finder.findRequiredView(source, R.id.my_user_info_head_id_img, "field 'mIdArrorView'");
    // castView is not called here because the field's declared type is plain View, so the
    // looked-up view is stored as it is.
    target.mIdArrorView = view;
    // The click handlers are attached to the enclosing row layouts, not to the text and image
    // fields bound above, so a tap anywhere on a row reaches the handler.
    view = finder.findRequiredView(source, R.id.my_user_info_head_layout, "method 'portrait'");
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a double
    // tap calls portrait once and does not open two screens.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.portrait();
      }
    });
    view = finder.findRequiredView(source, R.id.my_user_info_nickname_layout, "method 'modificationNickName'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.modificationNickName();
      }
    });
    view = finder.findRequiredView(source, R.id.my_user_info_zhiliao_number_layout, "method 'copyId'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.copyId();
      }
    });
    view = finder.findRequiredView(source, R.id.my_user_info_phone_number_layout, "method 'copyPhone'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.copyPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.my_user_info_qr_code_layout, "method 'showMyQRCode'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showMyQRCode();
      }
    });
    view = finder.findRequiredView(source, R.id.my_user_info_sex_layout, "method 'showSexSelector'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showSexSelector();
      }
    });
    view = finder.findRequiredView(source, R.id.my_user_info_location_layout, "method 'showLocation'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showLocation();
      }
    });
  }

  /**
   * Only the field references are cleared, and the bound views are left as they are.
   */
  @Override public void unbind(T target) {
    target.mHeadImg = null;
    target.mNicknameTxt = null;
    target.mZhiliaoNumberTxt = null;
    target.mPhoneNumberTxt = null;
    target.mSexTxt = null;
    target.mLocationTxt = null;
    target.mIdArrorView = null;
  }
}
