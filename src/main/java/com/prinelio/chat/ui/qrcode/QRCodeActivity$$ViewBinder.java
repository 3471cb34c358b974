/*
 * Connects QRCodeActivity's annotated fields and click methods to its views. Each required view is
 * found by id in the source, cast to the field's type and assigned to the target. The save and
 * send buttons get debounced listeners that call savePhoto and sendPhoto. The description strings
 * name the field or method that is reported if a view is missing.
 */
package com.prinelio.chat.ui.qrcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class QRCodeActivity$$ViewBinder<T extends QRCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qrCodeImageView, "field 'qrCodeImageView'");
    target.qrCodeImageView = finder.castView(view, R.id.qrCodeImageView, "field 'qrCodeImageView'");
    view = finder.findRequiredView(source, R.id.qrCodeImageViewHint, "field 'qrCodeImageViewHint'");
    target.qrCodeImageViewHint = finder.castView(view, R.id.qrCodeImageViewHint, "field 'qrCodeImageViewHint'");
    view = finder.findRequiredView(source, R.id.qrcode_head_img, "field 'mHeadImg'");
    target.mHeadImg = finder.castView(view, R.id.qrcode_head_img, "field 'mHeadImg'");
    view = finder.findRequiredView(source, R.id.qrcode_name_txt, "field 'mNameTxt'");
    target.mNameTxt = finder.castView(view, R.id.qrcode_name_txt, "field 'mNameTxt'");
    view = finder.findRequiredView(source, R.id.qrcode_id_txt, "field 'mIdTxt'");
    target.mIdTxt = finder.castView(view, R.id.qrcode_id_txt, "field 'mIdTxt'");
    view = finder.findRequiredView(source, R.id.qrcode_hint_txt, "field 'mHintTxt'");
    target.mHintTxt = finder.castView(view, R.id.qrcode_hint_txt, "field 'mHintTxt'");
    // mCodeLayout is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.qr_code_layout, "field 'mCodeLayout'");
    target.mCodeLayout = view;
    view = finder.findRequiredView(source, R.id.qr_code_save_txt, "method 'savePhoto'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not save or send
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.savePhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.qr_code_send_txt, "method 'sendPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendPhoto();
      }
    });
  }

  /**
   * Clears only the view fields; the click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.qrCodeImageView = null;
    target.qrCodeImageViewHint = null;
    target.mHeadImg = null;
    target.mNameTxt = null;
    target.mIdTxt = null;
    target.mHintTxt = null;
    target.mCodeLayout = null;
  }
}
