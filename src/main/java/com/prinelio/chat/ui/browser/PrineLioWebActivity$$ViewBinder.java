/*
 * Connects PrineLioWebActivity to its layout by storing the WebView and the loading overlay in the
 * target's fields and routing clicks on the close icon to closeWebApp. findRequiredView fails with
 * the quoted description when the layout lacks one of these ids.
 */
package com.prinelio.chat.ui.browser;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinelio.chat.R;

public class PrineLioWebActivity$$ViewBinder<T extends PrineLioWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.llWebLoading, "field 'llWebLoading'");
    target.llWebLoading = view;
    view = finder.findRequiredView(source, R.id.ivCloseWeb, "method 'closeWebApp'");
    // The debouncing listener ignores further clicks until the main thread has reset it after the
    // previous one, so a quick double tap runs closeWebApp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeWebApp();
      }
    });
  }

  /**
   * Clears only the two view fields; the listener on the close icon stays on its view.
   */
  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.llWebLoading = null;
  }
}
