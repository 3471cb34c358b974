/*
 * Binds WebActivity's WebView and loading overlay from the layout and fails with the quoted field
 * description if either id is missing. unbind clears both fields, and no click handler is
 * attached.
 */
package com.prinelio.chat.ui.browser;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.prinelio.chat.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.llWebLoading, "field 'llWebLoading'");
    target.llWebLoading = view;
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.llWebLoading = null;
  }
}
